/*
 * Serves as the home-screen base: on creation it logs a first-open event, prints the key hash and
 * resets the popup timestamps in Settings. start() initialises the other-app list from the config
 * already held, then runs loadControl. loadControl fetches a fresh config from the control
 * endpoint on a background thread, swaps it into baseApplication.baseConfig and caches the raw
 * JSON. Back on the main thread it adds dynamic launcher shortcuts and runs processUpdate. The
 * update dialog either opens the store URL or downloads and installs an APK through
 * DownloadFileApk, and onRequestPermissionsResult resumes that download path once the storage
 * permission prompt is answered.
 */
package com.alnolor.base.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.alnolor.base.R;
import com.alnolor.base.ads.OtherAppLauncher;
import com.alnolor.base.entity.BaseConfig;
import com.alnolor.base.manager.Settings;
import com.alnolor.base.utils.BaseUtils;
import com.alnolor.base.utils.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.Request;
import okhttp3.Response;

public class BaseHomeActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every onCreate, so recreating the activity sends the event again.
        baseApplication.putEvent("first_open_app", true);

        BaseUtils.printKeyHash(this);

        // Resetting here makes every popup interval count from this launch of the home screen.
        resetTime();
    }

    @Override
    public void start() {
        // Uses the config currently held, before the network refresh; loadControl calls
        // initOtherApps again on the config it downloads.
        baseApplication.baseConfig.initOtherApps(baseActivity);
        new loadControl().execute();
    }

    /**
     * Stores the start time as now and zeroes the popup show and click timestamps.
     */
    private void resetTime() {
        Settings.setTimeStartApp(System.currentTimeMillis());
        Settings.setTimeShowPopup(0);
        Settings.setTimeClickPopup(0);
    }

    @SuppressWarnings("ConstantConditions")
    private void addShortcut() {
        // A shortcut is skipped once its "pref_<id>" flag is set, but only when loop is 0; any
        // other loop value re-adds it on every run. For example, id 5 with loop 0 is added once,
        // pref_5 becomes true, and later runs skip it.
        for (BaseConfig.shortcut_dynamic i : baseApplication.baseConfig.getShortcut_dynamic()) {
            if (Settings.get("pref_" + i.getId(), false) && i.getLoop() == 0)
                continue;
            // Each shortcut needs its own target because the target carries the shortcut data into
            // the asynchronous icon callback.
            extBaseTarget extBaseTarget = new extBaseTarget();
            extBaseTarget.setShortcut_dynamic(i);
            Glide.with(getApplicationContext()).load(i.getIcon()).into(extBaseTarget);
        }
    }

    /**
     * Glide target that turns a loaded icon bitmap into a legacy install-shortcut broadcast for
     * one shortcut_dynamic entry.
     */
    class extBaseTarget extends BaseTarget {
        private BaseConfig.shortcut_dynamic shortcut_dynamic;

        public void setShortcut_dynamic(BaseConfig.shortcut_dynamic shortcut_dynamic) {
            this.shortcut_dynamic = shortcut_dynamic;
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            // Icons that do not decode to a BitmapDrawable are ignored and the flag stays unset,
            // so the next run tries again.
            if (resource instanceof BitmapDrawable) {
                try {
                    // The shortcut reopens OtherAppLauncher with the link and package name as
                    // extras.
                    Intent intent = new Intent(
                            getApplicationContext(),
                            OtherAppLauncher.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.putExtra("link", shortcut_dynamic.getLink());
                    intent.putExtra("package_name", shortcut_dynamic.getPackage_name());

                    Intent addIntent = new Intent();
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcut_dynamic.getName_shotcut());
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, ((BitmapDrawable) resource).getBitmap());

                    // Legacy launcher broadcast action; the "duplicate" extra set to false asks
                    // the launcher not to add a second copy.
                    addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    addIntent.putExtra("duplicate", false);

                    getApplicationContext().sendBroadcast(addIntent);

                    // The flag is set only after the broadcast was sent without an exception.
                    Settings.put("pref_" + shortcut_dynamic.getId(), true);

                } catch (Exception e) {
                    Log.w("error add shortcut: " + e.getMessage());
                }
            }
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            // Reports the system app icon size for both width and height synchronously, so Glide
            // decodes the icon at launcher size.
            cb.onSizeReady((int) getResources().getDimension(android.R.dimen.app_icon_size),
                    (int) getResources().getDimension(android.R.dimen.app_icon_size));
        }

        @Override
        public void removeCallback(SizeReadyCallback cb) {
        }
    }

    /**
     * The installed versionCode defaults to "0" when the package lookup fails. If the dialog was
     * shown less than offset_show seconds ago, nothing happens. Status 1 shows an optional dialog
     * only when the installed version is below the config version. Status 2 shows a forced dialog
     * whatever the version. Example: with offset_show 3600 and a dialog shown 10 minutes earlier,
     * 600000 ms ≤ 3600000 ms, so it is skipped.
     */
    public void processUpdate() {
        AlertDialog alertDialog;

        String currentVersionCode = "0";

        try {
            PackageInfo pInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            int versionCode = pInfo.versionCode;

            currentVersionCode = (versionCode + "").trim();

        } catch (PackageManager.NameNotFoundException ignore) {
        }

        // offset_show is in seconds, so it is multiplied by 1000 to compare with milliseconds.
        if (System.currentTimeMillis() - Settings.getTimeShowUpdate() <=
                baseApplication.baseConfig.getUpdate().getOffset_show() * 1000) {
            Log.d("offset time show update popup");
        } else if (baseApplication.baseConfig.getUpdate().getStatus() == 1) {
            if (Integer.parseInt(currentVersionCode) <
                    Integer.parseInt(baseApplication.baseConfig.getUpdate().getVersion())) {

                alertDialog = Dialog_Update(true);

                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

                alertDialog.show();

                // The timestamp is recorded only when a dialog is actually shown.
                Settings.setTimeShowUpdate(System.currentTimeMillis());

            } else {
                Log.d("version manifest lon h\u01a1n. khong update");
            }
        } else if (baseApplication.baseConfig.getUpdate().getStatus() == 2) {
            alertDialog = Dialog_Update(false);

            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            alertDialog.show();

            Settings.setTimeShowUpdate(System.currentTimeMillis());
        }
    }

    /**
     * The dialog cannot be cancelled; isType1 adds a dismiss button, so status 2 leaves only the
     * update button.
     */
    private AlertDialog Dialog_Update(boolean isType1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // set title
        builder.setTitle(baseApplication.baseConfig.getUpdate().getTitle());

        // set dialog message
        builder
                .setMessage(baseApplication.baseConfig.getUpdate().getDescription())
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.base_update_bt_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Type "market" opens url_store as a page; any other type treats url_store
                        // as a direct APK download URL.
                        if (baseApplication.baseConfig.getUpdate().getType().equals("market")) {
                            BaseUtils.gotoUrl(baseActivity, baseApplication.baseConfig.getUpdate().getUrl_store());
                        } else {
                            // Below M, storage permissions are granted at install, so the first
                            // condition short-circuits and this default is never read there.
                            int permissionStorage = PackageManager.PERMISSION_DENIED;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                permissionStorage = ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }

                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                                    ((permissionStorage == PackageManager.PERMISSION_GRANTED)
                                            && (ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))) {
                                new DownloadFileApk().execute(baseApplication.baseConfig.getUpdate().getUrl_store());
                            } else {
                                // Returns without dismissing, so the dialog stays open behind the
                                // permission prompt; the result arrives in
                                // onRequestPermissionsResult with the same request code.
                                ActivityCompat.requestPermissions(baseActivity,
                                        new String[]{
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        },
                                        2210);
                                return;
                            }
                        }
                        dialog.dismiss();
                    }
                });
        if (isType1) {
            builder.setNegativeButton(getResources().getString(R.string.base_update_bt_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // If both permissions are now granted, the APK is downloaded; otherwise the update URL is
        // opened instead.
        if (requestCode == 2210) {
            int permissionStorage = ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if ((permissionStorage == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                new DownloadFileApk().execute(baseApplication.baseConfig.getUpdate().getUrl_store());
            } else {
                BaseUtils.gotoUrl(baseActivity, baseApplication.baseConfig.getUpdate().getUrl_store());
            }
        }
    }

    /**
     * Shows a horizontal progress dialog and downloads the APK into the cache directory, named by
     * the current milliseconds. It returns the file path, or "" on any failure.
     */
    private class DownloadFileApk extends AsyncTask<String, Integer, String> {
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(baseActivity);
            pDialog.setMessage(getString(R.string.base_downloading));
            pDialog.setIndeterminate(false);
            pDialog.setMax(100);
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            try {
                String pathFile = getCacheDir() + "/" +
                        System.currentTimeMillis() + ".apk";
                URL url = new URL(sUrl[0]);
                // This first connection is used only for its Content-Length; the bytes are read
                // from a separate stream opened by url.openStream().
                URLConnection conexion = url.openConnection();
                conexion.connect();

                int lenghtOfFile = conexion.getContentLength();
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(pathFile)) {
                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;

                        // total is a long, so total*100 does not overflow int. For example, 512000
                        // of 2048000 bytes gives 25.
                        publishProgress((int) (total * 100 / lenghtOfFile));

                        output.write(data, 0, count);
                    }

                    output.flush();
                    // Returning inside try-with-resources closes both streams before the path
                    // reaches onPostExecute.
                    return pathFile;
                }

            } catch (Exception e) {
                Log.w("error download file apk update: " + e.getMessage());
            }
            // An empty string is the failure signal checked in onPostExecute.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (pDialog != null)
                pDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String linkapk) {
            super.onPostExecute(linkapk);
            // If the activity is already destroyed, the dialog is left alone and no install intent
            // is started.
            if (BaseHomeActivity.this.isDestroyed())
                return;

            if (pDialog != null)
                pDialog.dismiss();

            // The FileProvider authority must be the package name plus ".fileprovider". The read
            // grant lets the installer open the file in the private cache.
            if (!linkapk.equals(""))
                baseActivity.startActivity(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileProvider.getUriForFile(baseActivity, getPackageName() + ".fileprovider", new File(linkapk)), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            else {
                Toast.makeText(baseActivity,
                        getResources().getString(R.string.base_download_fail),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the control query from the app code, install date, version code and URI-encoded
     * referrer. An empty referrer, like the other null fields, is concatenated as the text "null".
     */
    @SuppressLint("StaticFieldLeak")
    private class loadControl extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            String url =
                    "https://sdk.example/android/apps/control-new.php?"
                            + "code=" + getResources().getString(R.string.code_app)
                            + "&date_install=" + Settings.getDateInstall()
                            + "&version=" + BaseUtils.getVersionCode(getApplicationContext())
                            + "&deviceID=" + null
                            + "&country=" + null
                            + "&referrer=" + (TextUtils.isEmpty(Settings.getReferrer()) ? null : Uri.encode(Settings.getReferrer()))
                            + "&ipInfo=" + null;

            Log.v("url control: " + url);
            try {
                Request request = new Request.Builder()
                        .url(url)
                        .build();

                Response response = baseApplication.okHttpClient.newCall(request).execute();

                // A failed response, or JSON that parses to null, leaves the existing config in
                // place.
                if (response.isSuccessful()) {
                    String json = response.body().string();
                    Gson gson = new Gson();
                    BaseConfig baseConfig = gson.fromJson(json, BaseConfig.class);

                    if (baseConfig != null) {
                        /** save */
                        baseApplication.baseConfig = baseConfig;

                        baseApplication.baseConfig.initOtherApps(getApplicationContext());

                        // The raw response text, not the parsed object, is written to
                        // files/txt/base.txt.
                        File f = new File(getApplicationContext().getFilesDir().getPath() + "/txt/base.txt");

                        BaseUtils.writeTxtFile(f, json);
                    }
                }
                response.close();
            } catch (Exception e) {
                Log.e("error get base from api config: " + e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after the fetch, so shortcuts and the update check use the
            // new config if it loaded, else the previous one.
            if (isDestroyed())
                return;

            addShortcut();

            processUpdate();
        }
    }
}
