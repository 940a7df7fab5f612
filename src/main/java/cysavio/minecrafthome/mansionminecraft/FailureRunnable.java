package cysavio.minecrafthome.mansionminecraft;

import android.util.Log;

import java.io.IOException;

/**
 * Posted to the UI thread after a network failure. It closes the progress dialog and logs the
 * exception.
 */
class FailureRunnable implements Runnable {
    FailureRunnable(DownloadCallback parent, IOException e) {
        this.parent = parent;
        this.e = e;
    }

    final DownloadCallback parent;
    final IOException e;

    @Override
    public void run() {
        ViewModel.getDialog(this.parent.viewModel).dismiss();
        Log.e("IOException", "IOException = " + this.e.toString());
    }
}
