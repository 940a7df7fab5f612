/*
 * Runs on AsyncTask's worker thread. It streams the body of urls[0] into a temporary zip, then
 * feeds that file to Utils.unzip, with both reads wrapped in ProgressStream. The progress
 * callbacks and unZipStart are called on the worker thread; only onFinish arrives on the UI
 * thread. The temporary file is deleted on every path, success included.
 */
package cysavio.minecrafthome.mansionminecraft.network;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import cysavio.minecrafthome.mansionminecraft.utils.Utils;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads a map zip to a temporary file, then unzips it into the worlds folder, reporting the
 * percent done of each step. A cancelled task stops reading and reports nothing more.
 */
public class DownloadFileTask extends AsyncTask<String, Void, Boolean> {
    private final ProgressListener listener;

    public interface ProgressListener {
        void onFinish(boolean success);

        void updateProgress(int progress);

        void unZipStart();

        void updateUnZipProgress(int value);
    }

    public DownloadFileTask(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        File zip = null;
        try {
            // Created before the request, so the finally clause can delete it however the task
            // ends.
            zip = File.createTempFile("map", ".zip");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(urls[0]).build()).execute();
                 BufferedSink sink = Okio.buffer(Okio.sink(zip))) {
                if (!response.isSuccessful()) {
                    // An error status gives false, and the file is still deleted in finally.
                    return false;
                }
                ResponseBody body = response.body();
                // contentLength is -1 when the server does not send it, and ProgressStream then
                // reports 0 throughout.
                sink.writeAll(Okio.source(new ProgressStream(body.byteStream(), body.contentLength(), false)));
            }
            listener.unZipStart();
            // Progress here counts the compressed bytes of the zip file, not the bytes written
            // out.
            try (InputStream in = new ProgressStream(new FileInputStream(zip), zip.length(), true)) {
                return Utils.unzip(in);
            }
        } catch (IOException e) {
            // Also reached on cancel, since count throws InterruptedIOException, which is an
            // IOException; AsyncTask then calls onCancelled instead of onPostExecute.
            return false;
        } finally {
            if (zip != null) {
                zip.delete();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        listener.onFinish(success);
    }

    /**
     * Reports each new percent of total read, to the download or the unzip progress.
     */
    private class ProgressStream extends FilterInputStream {
        private final long total;
        private final boolean unzip;
        private long read;
        /**
         * Starts at -1, so the first read, even of zero bytes, reports 0.
         */
        private int percent = -1;

        ProgressStream(InputStream in, long total, boolean unzip) {
            super(in);
            this.total = total;
            this.unzip = unzip;
        }

        @Override
        public int read() throws IOException {
            int b = super.read();
            count(b < 0 ? 0 : 1);
            return b;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            int n = super.read(b, off, len);
            count(Math.max(n, 0));
            return n;
        }

        private void count(int n) throws InterruptedIOException {
            if (isCancelled()) {
                throw new InterruptedIOException("cancelled");
            }
            read += n;
            // The product is taken in long before dividing. Example: 2048 of 4096 bytes gives 50,
            // and with a total of 0 or -1 the percent stays 0.
            int now = total > 0 ? (int) (read * 100 / total) : 0;
            // Only changes are reported, so each whole percent is reported once.
            if (now != percent) {
                percent = now;
                if (unzip) {
                    listener.updateUnZipProgress(now);
                } else {
                    listener.updateProgress(now);
                }
            }
        }
    }
}
