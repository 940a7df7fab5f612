/*
 * Posted to the UI thread after a successful unzip. It closes the view model's progress dialog,
 * shows the completion toast and lets the host activity show its install ad.
 */
package cysavio.minecrafthome.mansionminecraft;

import android.widget.Toast;

class InstalledRunnable implements Runnable {
    InstalledRunnable(DownloadCallback parent) {
        this.parent = parent;
    }

    final DownloadCallback parent;

    @Override
    public void run() {
        ViewModel.getDialog(this.parent.viewModel).dismiss();
        Toast.makeText(ViewModel.getContext(this.parent.viewModel), R.string.download_complete, Toast.LENGTH_SHORT).show();
        ((ScrollingActivity) ViewModel.getContext(this.parent.viewModel)).showAdOnInstall();
    }
}
