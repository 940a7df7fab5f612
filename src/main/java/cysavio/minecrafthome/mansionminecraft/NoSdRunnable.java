/*
 * Posted to the UI thread when external storage is not mounted. It shows the no-storage message as
 * a long toast through the view model's context.
 */
package cysavio.minecrafthome.mansionminecraft;

import android.widget.Toast;

class NoSdRunnable implements Runnable {
    NoSdRunnable(DownloadCallback parent) {
        this.parent = parent;
    }

    final DownloadCallback parent;

    @Override
    public void run() {
        Toast.makeText(ViewModel.getContext(this.parent.viewModel), R.string.no_sd, Toast.LENGTH_LONG).show();
    }
}
