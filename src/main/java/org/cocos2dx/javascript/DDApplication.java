/*
 * Application class that keeps a static reference to itself and installs MultiDex. At startup it
 * logs a Base64 SHA digest of each signing certificate along with the channel string, then starts
 * YMLog.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.note7g.cy.tglxx.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import log.YMLog;

public class DDApplication extends MultiDexApplication {
    /**
     * Set in onCreate, so getInstance returns null before then.
     */
    private static DDApplication application;

    public static DDApplication getInstance() {
        return application;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate or any other code loads classes.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code later in onCreate can already use getInstance.
        application = this;
        // A failed package lookup or missing digest is swallowed, and startup continues to the
        // channel log.
        try {
            // 获得应用包名
            String packageName = this.getPackageName();
            // 获得PackageManager对象
            PackageManager packageManager = this.getPackageManager();
            // 通过传递packageName，指定要获取哪个包名下的应用信息，这里主要是获得应用的签名
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            // 通过PackageManager，获得Signature数组
            Signature[] signatures = packageInfo.signatures;
            // 遍历Signature数组，对签名进行处理
            for (Signature signature : signatures) {
                // 创建一个SHA摘要算法实例
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                // 将签名byte数组加入摘要计算
                messageDigest.update(signature.toByteArray());
                // 获得签名的SHA散列值，Base64编码输出
                String KeyHash = Base64.encodeToString(messageDigest.digest(),
                        Base64.DEFAULT);
                // Base64.DEFAULT appends a newline, so each logged hash ends with a line break.
                SDKWrapper.n7jlog("packageName:" + packageName + ",KeyHash:" + KeyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        SDKWrapper.n7jlog("channel:"+this.getResources().getString(R.string.channel));
        // Called last, after the signature and channel logging.
        YMLog.getInstance().onAppCreate(this);
    }

}
