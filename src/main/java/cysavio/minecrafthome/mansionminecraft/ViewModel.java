/*
 * Bound as the post variable of the detail layout. It holds one map's title, chosen description,
 * archive URL and button labels, and it runs the install flow. install either hands VIP maps to
 * the activity, launches the game package once the map is downloaded, or asks for storage write
 * permission. Granting that permission builds the progress dialog, checks the connection and runs
 * DownloadFileTask, whose listener moves progress updates onto the UI thread. The dialog, the task
 * and isDownload are shared with the download runnables through static accessors, so the dialog
 * field is set before any download work begins.
 */
package cysavio.minecrafthome.mansionminecraft;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import cysavio.minecrafthome.mansionminecraft.model.Urls;
import cysavio.minecrafthome.mansionminecraft.network.DownloadFileTask;
import cysavio.minecrafthome.mansionminecraft.network.InternetCheck;
import cysavio.minecrafthome.mansionminecraft.utils.ProgressListener;

public class ViewModel implements PermissionListener, ProgressListener {


    private String title, description;
    private String map_url;
    private String
            install = "Install",
            play = "Play",
            lock = "Unlock";
    /**
     * ObservableBoolean, so bound views update when it changes; it is set from the download thread
     * and from onFinish. Once it is true, install launches the game instead of downloading again.
     */
    public final ObservableBoolean isDownload = new ObservableBoolean(false);
    /**
     * The constructor replaces this default with the Urls item's own instance, so a change to the
     * item's flag shows up here. When the flag is true, install goes to the VIP path.
     */
    public transient ObservableBoolean prime_ob = new ObservableBoolean(false);
    /**
     * Refreshed on each install tap that finds the map already downloaded, and forced to true when
     * the user confirms the no-world dialog.
     */
    boolean isWorldsExist = false;
    private MaterialDialog dialog;
    /**
     * Null until a download starts. The Cancel button and isDownloadCancelled both read it.
     */
    private DownloadFileTask downloadFileTask;
    private Context context;
    Urls urls;

    public ViewModel(Urls urls, Context context) {
        this.urls = urls;
        this.context = context;

        this.prime_ob = urls.prime_ob;
        this.install = context.getResources().getString(R.string.install);
        this.play = context.getResources().getString(R.string.play);
        this.lock = context.getResources().getString(R.string.unlock_map);

        setTitle(urls.getTitle());
        setMap_url(urls.getMap_url());
        // The Russian text is used only if the language code contains "ru" and desc_ru is
        // non-empty. For example, "ru" with an empty desc_ru falls back to desc.
        boolean isRussian = Locale.getDefault().getLanguage().toLowerCase().contains("ru");
        boolean isDescRuExist = !urls.getDesc_ru().isEmpty();
        if (isDescRuExist & isRussian) {
            setDescription(urls.getDesc_ru());
        } else {
            setDescription(urls.getDesc());
        }
    }

    // Accessors used by the download callback classes
    static MaterialDialog getDialog(ViewModel viewModel) {
        // Null until onPermissionGranted has built the dialog.
        return viewModel.dialog;
    }

    static Context getContext(ViewModel viewModel) {
        return viewModel.context;
    }

    /**
     * False before any download has started. It becomes true only after cancel has been called on
     * the current task.
     */
    static boolean isDownloadCancelled(ViewModel viewModel) {
        return viewModel.downloadFileTask != null && viewModel.downloadFileTask.isCancelled();
    }

    static String getReadableFileSize(long size) {
        return readableFileSize(size);
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getMap_url() {
        return map_url;
    }

    public void setMap_url(String map_url) {
        this.map_url = map_url;
    }

    public String getInstall() {
        return install;
    }

    public void setInstall(String install) {
        this.install = install;
    }

    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Looks up the launcher intent by package name. Both a null intent, meaning the package is not
     * installed, and an ActivityNotFoundException end in the same install-the-game toast.
     */
    private void runMCPE() {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
        if (launchIntent != null) {
            try {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                context.startActivity(launchIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, context.getResources().getText(R.string.install_minecraft), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, context.getResources().getText(R.string.install_minecraft), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Has a View parameter so it can serve as a layout click handler; the view itself is unused.
     * Order of checks: VIP flag first, then the downloaded state, then the permission-and-download
     * path.
     */
    public void install(View view) {

        if (prime_ob != null && prime_ob.get()) {

            ((ScrollingActivity) context).showAdOnVIP(urls);

        } else {
            if (isDownload.get()) {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/minecraftWorlds/");
                dir.mkdirs();
                File[] files = dir.listFiles();
                // An empty or unreadable worlds folder sends the user to the no-world dialog
                // instead of launching.
                isWorldsExist = (files != null && files.length != 0);
                if (isWorldsExist) {

                    runMCPE();

                } else {
                    noWorldFound();
                }
            } else {
                checkPermission();
            }
        }

    }


    /**
     * Asks for WRITE_EXTERNAL_STORAGE with this object as listener, so a grant calls
     * onPermissionGranted and starts the download.
     */
    private void checkPermission() {
        //check Permission
        new TedPermission(context)
                .setPermissionListener(this)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }


    /**
     * True only for MEDIA_MOUNTED. A read-only mount reports a different state, so it returns
     * false.
     */
    public boolean sdCanWrite() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }


    /**
     * Pressing Ok marks worlds as present and launches the game anyway.
     */
    private void noWorldFound() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.no_world_title)
                .content(R.string.no_world_content)
                .positiveText("Ok")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        isWorldsExist = true;
                        runMCPE();
                    }
                });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }


    /**
     * The dialog is not cancelable and shows a determinate bar from 0 to 100 with a percent label.
     * It is stored in the field before the internet check, because the task listener, update and
     * the download runnables all use it. InternetCheck replies asynchronously. When it is offline,
     * the dialog is closed and the toast asks the user to check the connection.
     */
    @Override
    public void onPermissionGranted() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title(R.string.progress_title)
                .content(R.string.please_wait)
                .cancelable(false)
                .negativeText(R.string.alert_dialog_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // cancel(true) may interrupt the running task. isDownloadCancelled then
                        // reports true, which stops DownloadCallback from posting its result.
                        if (downloadFileTask != null)
                            downloadFileTask.cancel(true);
                    }
                })
                .progress(false, 100, true)
                .progressNumberFormat("%1d/%2d")
                .progressPercentFormat(NumberFormat.getPercentInstance());
        dialog = builder.build();
        dialog.show();

        new InternetCheck(internet -> {
            if (internet) {
                downloadFileTask = new DownloadFileTask(new DownloadFileTask.ProgressListener() {

                    // One reusable runnable reads progressValue when it runs on the UI thread, not
                    // when it is posted. Several quick updates from the worker can therefore show
                    // only the latest value.
                    private int progressValue = 0;
                    private Runnable runnableProgressSet = new Runnable() {
                        @Override
                        public void run() {
                            dialog.setProgress(progressValue);
                        }
                    };

                    @Override
                    public void onFinish(boolean success) {
                        // Recording success in isDownload makes the next install tap launch the
                        // game instead of downloading.
                        dialog.dismiss();
                        isDownload.set(success);
                        if (!success) {
                            Toast.makeText(context, R.string.download_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(context, R.string.download_complete, Toast.LENGTH_SHORT).show();
                        ((ScrollingActivity) context).showAdOnInstall();
                    }

                    @Override
                    public void updateProgress(int progress) {
                        progressValue = progress;
                        ((ScrollingActivity) context).runOnUiThread(runnableProgressSet);

                    }

                    // Only the title changes. Unzip progress keeps using the same bar through
                    // updateUnZipProgress.
                    @Override
                    public void unZipStart() {
                        ((ScrollingActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setTitle(R.string.progress_unzip_title);
                            }
                        });

                    }

                    @Override
                    public void updateUnZipProgress(int value) {
                        progressValue = value;
                        ((ScrollingActivity) context).runOnUiThread(runnableProgressSet);

                    }
                });
                downloadFileTask.execute(getMap_url());
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(context, R.string.check_internet_connection, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

    }

    @Override
    public void update(long bytesRead, long contentLength, boolean done) {
        // Percent done, computed in long arithmetic so large byte counts do not overflow: 512 of
        // 2048 bytes gives 51200 / 2048 = 25.
        int progress = (int) ((bytesRead * 100) / contentLength);
        dialog.setProgress(progress);
    }

    /**
     * The unit comes from the whole number of base-1024 powers in the size. For 1536, log10(1536)
     * / log10(1024) is about 1.06, so the index is 1, and 1536 / 1024 = 1.5 gives "1.5 kB". Sizes
     * of zero or less return "0".
     */
    private static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
