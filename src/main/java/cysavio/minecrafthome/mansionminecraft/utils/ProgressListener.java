/*
 * A callback for read progress: the bytes read so far, the expected total and whether reading
 * ended.
 */
package cysavio.minecrafthome.mansionminecraft.utils;

/**
 * Reports how much of a body has been read.
 */
public interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
