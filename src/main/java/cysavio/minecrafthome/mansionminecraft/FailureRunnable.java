package cysavio.minecrafthome.mansionminecraft;

import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

/**
 * Posted to the UI thread after a network failure or an error status. It closes the progress
 * dialog, says the download failed and logs the exception.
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
        Toast.makeText(ViewModel.getContext(this.parent.viewModel), R.string.download_failed, Toast.LENGTH_LONG).show();
        Log.e("IOException", "IOException = " + this.e.toString());
    }
}
