// Stand-in for the UpdateAppUtils library (not served here): an update dialog whose confirm
// hands the APK's URL to Android's DownloadManager, into one file of the app.
package update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

public class UpdateAppUtils {

    private static final UpdateAppUtils INSTANCE = new UpdateAppUtils();
    private static Context context;
    private String apkUrl;
    private String title;
    private String content;

    public static void init(Context context) {
        UpdateAppUtils.context = context;
    }

    public static UpdateAppUtils getInstance() {
        return INSTANCE;
    }

    public UpdateAppUtils apkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public UpdateAppUtils updateTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateAppUtils updateContent(String content) {
        this.content = content;
        return this;
    }

    public void update() {
        context.startActivity(new Intent(context, UpdateAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void deleteInstalledApk() {
        apkFile().delete();
    }

    private static File apkFile() {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
    }

    public static class UpdateAppActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            new AlertDialog.Builder(this)
                    .setTitle(INSTANCE.title)
                    .setMessage(INSTANCE.content)
                    .setPositiveButton("立即更新", (dialog, which) -> ((DownloadManager) getSystemService(DOWNLOAD_SERVICE))
                            .enqueue(new DownloadManager.Request(Uri.parse(INSTANCE.apkUrl)).setDestinationUri(Uri.fromFile(apkFile()))))
                    .setNegativeButton("取消", null)
                    .setOnDismissListener(dialog -> finish())
                    .show();
        }
    }
}
