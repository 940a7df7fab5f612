package cysavio.minecrafthome.mansionminecraft;

import android.widget.Toast;

import okhttp3.Response;

/**
 * Runs on the UI thread when unzipping failed. The toast appends the body length, formatted by
 * readableFileSize.
 */
class ResponseErrorRunnable implements Runnable {
    final DownloadCallback parent;
    final Response response;

    ResponseErrorRunnable(DownloadCallback parent, Response response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void run() {
        Toast.makeText(ViewModel.getContext(this.parent.viewModel), ViewModel.getContext(this.parent.viewModel).getString(R.string.download_failed) + ": " + ViewModel.getReadableFileSize(this.response.body().contentLength()), Toast.LENGTH_LONG).show();
    }
}
