/*
 * Handles the OkHttp reply for a map archive. Replies with a non-success status are sent to
 * onFailure, which posts FailureRunnable to the UI thread. For a successful reply it checks that
 * external storage is mounted, notes whether the worlds folder already holds entries, and unzips
 * the body stream on the callback's own thread. It stores the unzip result in the ViewModel and
 * then posts one of InstalledRunnable, ResponseErrorRunnable or NoSdRunnable, since the toasts and
 * dialog changes must run on the UI thread.
 */
package cysavio.minecrafthome.mansionminecraft;

import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import cysavio.minecrafthome.mansionminecraft.utils.Utils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DownloadCallback implements Callback {
    DownloadCallback(ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    final ViewModel viewModel;

    @Override
    public void onFailure(Call call, IOException e) {
        ((ScrollingActivity) ViewModel.getContext(this.viewModel)).runOnUiThread(new FailureRunnable(this, e));
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

        // Non-2xx responses go to the failure path before anything is written to storage.
        if (!response.isSuccessful()) {
            response.close();
            onFailure(call, new IOException("Unexpected code " + response));
            return;
        }
        if (this.viewModel.sdCanWrite()) {
            // The folder is created first so that a missing folder reads as empty, not as an
            // error. listFiles returns null when the path is not a readable directory, and that
            // also counts as having no worlds.
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/minecraftWorlds/");
            dir.mkdirs();
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                this.viewModel.isWorldsExist = false;
            } else {
                this.viewModel.isWorldsExist = true;
            }

            this.viewModel.isDownload.set(Utils.unzip(response.body().byteStream()));
            // If the user pressed Cancel on the download task, no result runnable is posted at
            // all.
            if (!ViewModel.isDownloadCancelled(this.viewModel)) {
                if (this.viewModel.isDownload.get()) {
                    ((ScrollingActivity) ViewModel.getContext(this.viewModel)).runOnUiThread(new InstalledRunnable(this));
                } else {
                    ((ScrollingActivity) ViewModel.getContext(this.viewModel)).runOnUiThread(new ResponseErrorRunnable(this, response));
                }
            }
        } else {
            ((ScrollingActivity) ViewModel.getContext(this.viewModel)).runOnUiThread(new NoSdRunnable(this));
        }
    }
}
