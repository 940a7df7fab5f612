/*
 * Opens a plain TCP connection to the host and port of the maps URL, with a 1.5 second limit. It
 * reports only whether it connected, not whether the server answers HTTP.
 */
package cysavio.minecrafthome.mansionminecraft.network;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import cysavio.minecrafthome.mansionminecraft.utils.Utils;
import okhttp3.HttpUrl;

/**
 * Starts at once and tells the consumer, on the UI thread, whether the map server accepts a
 * connection.
 */
public class InternetCheck extends AsyncTask<Void, Void, Boolean> {
    private static final int TIMEOUT_MS = 1500;
    private final Consumer consumer;

    public interface Consumer {
        void accept(boolean internet);
    }

    public InternetCheck(Consumer consumer) {
        this.consumer = consumer;
        // Runs on construction, so the object must be built on the UI thread, and each instance
        // checks only once.
        execute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        HttpUrl url = HttpUrl.get(Utils.mapsUrl());
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(url.host(), url.port()), TIMEOUT_MS);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean internet) {
        consumer.accept(internet);
    }
}
