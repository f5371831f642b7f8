/*
 * Runs an in-app update. A confirm dialog leads to a download of the APK into the external
 * Download folder, shown with a progress bar, and the file is then handed to the system installer.
 * Before downloading, the code checks storage-write permission and, on Android 8 and later,
 * permission to install from unknown sources. If either is missing, the URL is parked in __cburl
 * and a request or settings screen is opened. The Activity must forward its permission and
 * activity results to the two public callbacks, because they are the only path that retries the
 * parked download through reStartDownload. UI work is posted with runOnUiThread, so the entry
 * points can be called from any thread.
 */
package brasaza;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.ansen.http.entity.HttpConfig;
import com.ansen.http.net.HTTPCaller;
import com.note7g.cy.tglxx.R;

import io.github.lizhangqu.coreprogress.ProgressUIListener;

import java.io.File;

public class UpdateNewVersion {
    /**
     * Prefix for every log line, and the tag name given to the HTTP config.
     */
    private static String TAG = "UPNVER:";
    /**
     * Each request code routes one callback. 995 and 998 return through
     * onRequestPermissionsResult, and 990 and 996 return through onActivityResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 995;
    private static final int NOT_NOTICE = 990;
    private static final int REQUEST_SETTING_RESULT = 996;
    private static final int REQUEST_INSTALL_PACKAGES = 998;

    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Host Activity, used to show dialogs, post to the UI thread, request permissions and start
     * the installer.
     */
    private Activity _c_ = null;
    private boolean _DEBUG_ = true;
    /**
     * Built on the first start call and then kept, so this instance configures the shared
     * HTTPCaller only once.
     */
    private HttpConfig httpConfig = null;
    /**
     * Created on the UI thread in startDownload and later used by the progress listener callbacks.
     */
    private ProgressDialog progressDialog=null;
    /**
     * URL waiting on a permission. It is non-null only between a failed check in startDownload and
     * the next reStartDownload.
     */
    private String __cburl = null;


    /**
     * The Context must be an Activity; any other Context fails this cast with a
     * ClassCastException.
     */
    public UpdateNewVersion(Context context) {
        this._c_ = (Activity) context;
    }


    public void start(final String url) {

        // Records whether this call built the config, because the runnable below can only read
        // final locals.
        final boolean ischanged;
        if (httpConfig == null) {
            httpConfig = new HttpConfig();
            httpConfig.setAgent(true);
            httpConfig.setDebug(_DEBUG_);
            httpConfig.setTagName(TAG);
            ischanged=true;
        }else{
            ischanged=false;
        }

        log("start: " + url);
        _c_.runOnUiThread(new Runnable() {
            @Override
            public void run() {



                // Only the call that created httpConfig pushes it into the shared HTTPCaller.
                if (ischanged) {
                    HTTPCaller.getInstance().setHttpConfig(httpConfig);
                }

                AlertDialog.Builder bdr = new AlertDialog.Builder(_c_, R.style.AlertDialogCustom);
                bdr.setTitle(text(R.string.updatenv))
                        .setMessage(text(R.string.pupnewver))
                        .setPositiveButton(text(R.string.confirm), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                startDownload(url);
                            }
                        })
                        .setNegativeButton(text(R.string.cancel), null);
                AlertDialog ad = bdr.create();
                ad.show();
            }
        });
    }

    /**
     * Clears __cburl before retrying, so a repeated callback with nothing parked only logs. If a
     * permission is still missing, startDownload parks the URL again.
     */
    private void reStartDownload(){
        if(__cburl!=null){
            String url = __cburl;
            __cburl=null;
            startDownload(url);
        }else{
            log("__cburl is null");
        }

    }

    private void startDownload(String url) {
        // Storage is checked before install permission. Each failing check has already sent a
        // request, so returning here waits for its result. Example: storage denied, request 995,
        // granted, reStartDownload, install check fails, request 998.
        if (!verifyStoragePermissions(_c_)){
            __cburl=url;
            return;
        }
        if (!verifyInstallPermissions(_c_)){
            __cburl=url;
            return;
        }

        log("startDownload: " + url);
        _c_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built but not shown here; onUIProgressStart shows it once the total size is
                // known.
                progressDialog =new ProgressDialog(_c_,R.style.AlertDialogCustom);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage(text(R.string.downloading));
                // Back cannot dismiss the dialog while the download runs.
                progressDialog.setCancelable(false);
            }
        });
        // The finish callback installs from this same path.
        final String fileSavePath = getSaveFilePath(url);

        ProgressUIListener progressUIListener = new ProgressUIListener() {
            @Override
            public void onUIProgressStart(final long totalBytes) {
                _c_.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Maximum and progress are both counted in bytes, cast to int.
                        progressDialog.setMax((int)totalBytes);
                        progressDialog.show();
                    }
                });
            }

            @Override
            public void onUIProgressChanged(final long numBytes, final long totalBytes, final float percent, final float speed) {
                _c_.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setProgress((int)numBytes);
                    }
                });
            }

            @Override
            public void onUIProgressFinish() {
                _c_.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        // The dialog is dismissed before the installer takes over the screen.
                        installApk(new File(fileSavePath));
                    }
                });
            }
        };
        HTTPCaller.getInstance().downloadFile(url, fileSavePath, null, progressUIListener);
    }

    /**
     * If the file is null or missing, only a toast is shown and nothing is installed.
     */
    private void installApk(File apkFile){
        if(apkFile != null && apkFile.exists()){
            log("installApk: "+ apkFile.getName());
            Uri uri = getUriForFile(_c_, apkFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent. addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            _c_.startActivity(intent);
            // Ends this app's own process right after launching the installer, so nothing queued
            // after this runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        }else{
            Toast.makeText(_c_, text(R.string.unexists), Toast.LENGTH_LONG).show();
        }
    }

    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults){
        log("onRequestPermissionsResult.requestCode:"+requestCode);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // Empty arrays, as from an interrupted request, skip the loop and reach
                // reStartDownload, which checks again and may request again.
                for(int i =0;i<permissions.length;i++){
                    if(grantResults[i]==PackageManager.PERMISSION_GRANTED){
                        log("permissions:"+permissions[i]+" request suc.");
                    }else{
                        log("permissions:"+permissions[i]+" request fail");
                        // False after a denial means the system will no longer show the prompt.
                        // The user is sent to the app details screen (result 990); otherwise a
                        // tips box asks again with 995.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(_c_, permissions[i])){
                            toDefaultSetting(_c_);
                        }else{
                            toTipsBox(_c_,Manifest.permission.WRITE_EXTERNAL_STORAGE,REQUEST_EXTERNAL_STORAGE);
                        }
                        // The first denial stops the loop and the download stays parked.
                        return;
                    }
                }
                reStartDownload();
            break;
            case REQUEST_INSTALL_PACKAGES:
                // Empty grant results count as a denial and lead to the unknown-sources settings
                // screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    reStartDownload();
                }else{
                    toInstallSetting(_c_);
                }
                break;

        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){

        log("onActivityResult.requestCode: "+ requestCode+",resultCode: "+resultCode);
        // resultCode is ignored because a settings screen reports no choice; reStartDownload
        // checks the permissions again instead.
        if(requestCode == NOT_NOTICE || requestCode == REQUEST_SETTING_RESULT){
            reStartDownload();
        }
    }




    private static String getSaveFilePath(String url) {
        String filename = url.substring(url.lastIndexOf("/") + 1);
        return Environment.getExternalStorageDirectory() + "/Download/" + filename;
    }

    /**
     * Returns true when the permission is granted or when the check throws. It returns false only
     * after sending a request.
     */
    private static boolean verifyStoragePermissions(Activity activity) {
        try {
            log("verifyStoragePermissions");
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                log("not WRITE_EXTERNAL_STORAGE permission, apply");
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true; // 有写的权限
    }



    private static boolean verifyInstallPermissions(Activity activity){
        log("verifyInstallPermissions");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = activity.getPackageManager().canRequestPackageInstalls();
            if (b) {
                return true; //true为有安装未知应用程序的权限
            }
            activity.requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_INSTALL_PACKAGES); //请求安装未知应用来源的权限
            return false;
        }
        return true; //Android小于26直接返回true
    }


    /**
     * The authority is the package name plus ".puppyfileprovider". FileProvider throws
     * IllegalArgumentException if no provider with that authority covers the file. Below Android 7
     * a plain file URI is used.
     */
    public static Uri getUriForFile(Context context, File file){
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context.getApplicationContext()
                    , context.getPackageName() + ".puppyfileprovider"
                    , file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    /**
     * Dialog that cannot be cancelled and has only a confirm button. It opens this package's
     * unknown-sources screen, and the return arrives as request 996.
     */
    public static void toInstallSetting(final Activity _c_){
        _c_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("toInstallSetting");
                AlertDialog.Builder bdr = new AlertDialog.Builder(_c_, R.style.AlertDialogCustom);
                bdr.setTitle(text(_c_,R.string.tipstitle));
                bdr.setMessage(text(_c_,R.string.openprmiss));
                bdr.setCancelable(false);
                bdr.setPositiveButton(text(_c_,R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Uri packageURI = Uri.parse("package:"+_c_.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageURI);
                        _c_.startActivityForResult(intent,REQUEST_SETTING_RESULT);
                        dialog.dismiss();
                    }
                });
                bdr.show();
            }
        });
    }
    /**
     * Opens this app's details screen so the user can grant the permission by hand. The return
     * arrives as request 990.
     */
    public static void toDefaultSetting(final Activity _c_){
        log("toDefaultSetting");
        _c_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder bdr = new AlertDialog.Builder(_c_, R.style.AlertDialogCustom);
                bdr.setTitle(text(_c_, R.string.permission))
                        .setMessage(text(_c_, R.string.clickallow))
                        .setPositiveButton(text(_c_, R.string.allow), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", _c_.getPackageName(), null));
                                _c_.startActivityForResult(intent, NOT_NOTICE);
                            }
                        });
                AlertDialog ad = bdr.create();
                // Touching outside does not close the dialog, but the back key still can, which
                // leaves the download parked.
                ad.setCanceledOnTouchOutside(false);
                ad.show();
            }
        });
    }
    /**
     * Asks again for the given permission with the given request code, so the answer returns to
     * onRequestPermissionsResult.
     */
    public static void toTipsBox(final Activity _c_, final String permission, final int reqcode){
        log("toTipsBox");
        _c_.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder bdr = new AlertDialog.Builder(_c_, R.style.AlertDialogCustom);
                bdr.setTitle(text(_c_, R.string.permission))
                        .setMessage(text(_c_, R.string.clickallow))
                        .setPositiveButton(text(_c_, R.string.allow), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                ActivityCompat.requestPermissions(_c_, new String[]{permission}, reqcode);
                            }
                        });
                AlertDialog ad = bdr.create();
                ad.setCanceledOnTouchOutside(false);
                ad.show();
            }
        });
    }



    /**
     * Writes to standard output with the TAG prefix.
     */
    private static void log(String txt){
        System.out.println(TAG+txt);
    }
    /**
     * With no Activity, the resource id itself is returned as a decimal string.
     */
    private static String text(Activity activity, int code) {
        if(activity==null){
            return code + "";
        }
        return activity.getResources().getString(code);
    }
    private String text(int code) {
        return text(_c_,code);
    }
}
