/*
 * At startup, this Application subclass sets NAMESPACE, loads web-app properties, resolves the web
 * app's server and first URL on a background thread, publishes itself as the singleton and starts
 * the DownloadManager service. onTerminate stops that service again. Several base-class hooks are
 * overridden, two of them with empty bodies.
 */
package com.zennotec.android.sfal;

import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;

import com.library.android.widget.basic.applicattion.WidgetApplication;
import com.library.android.widget.forward.http.asynchttp.AsyncHttpHelper;
import com.library.android.widget.upgrade.log.WidgetLoger;
import com.library.android.widget.utils.WidgetGenerated_ClassUtils;
import com.zennotec.android.upgrade.app.UpgradeApplicationInterface;
import com.zennotec.android.upgrade.zennotec.ZennotecAppPlatformUtils;
import com.zennotec.android.widget.browser.SfalXWebAppsHelper;
import com.zennotec.android.widget.download.DownloadManager;

import org.androidannotations.annotations.EApplication;

@EApplication
public class SfalApplication extends WidgetApplication

{

    /**
     * Assigned in onCreate only after the base setup and property loading; before that,
     * getSingleton throws.
     */
    private static SfalApplication application;

    public static SfalApplication getSingleton() {
        if (application == null) {
            throw new RuntimeException("Please AndroidManifest. XML configuration CPCRepApplication");
        }
        return application;
    }

    @Override
    public void setAppIDHeaderKey() {
        AsyncHttpHelper.setAppIDHeaderKey("SfalApp");
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so it is already in place while the base class's onCreate
        // runs.
        NAMESPACE = "sfal/";
        super.onCreate();
        WebAppsPropertiesUtils.init(this);
        // Returns at once; the server and first URLs are filled in later by another thread.
        initServerUrlFromAppPlatform();
        application = this;
        startDownloadManager();
        ShareSDK.initSDK(this);
    }

    @Override
    public void onTerminate() {
        WidgetLoger.e("app", "关了");
        stopDownloadManager();
        super.onTerminate();
    }

    public void restartApplication() {
        Intent intent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        // Relaunches the package's launch activity. CLEAR_TOP finishes any activities above an
        // existing instance of it in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void initServerUrlFromAppPlatform() {
        new Thread() {
            @Override
            public void run() {
                // Runs off the main thread. The server URL is derived from the configured first
                // URL, and both setters run only after the lookup ends, so main-thread code right
                // after startup may still read the earlier values.
                String url = ZennotecAppPlatformUtils
                        .getAppPlatformSettingByProperties("app.webapp.first.url");
                String serverUrl = SfalXWebAppsHelper.getServerUrlByFirstUrl(url);
                SfalXWebAppsHelper.setSERVER_URL(serverUrl);
                SfalXWebAppsHelper.setFIRST_URL(url);
            }
        }.start();

    }

    /**
     * Empty override, so the passed upgrade interface is ignored.
     */
    @Override
    public void init(UpgradeApplicationInterface upgradeApplicationInterface) {

    }

    @Override
    public void startDownloadManager() {
        // Targets the class that WidgetGenerated_ClassUtils returns for DownloadManager.
        // stopDownloadManager builds the same intent, so it stops this same service.
        Intent intent = new Intent();
        intent.setClass(this,
                WidgetGenerated_ClassUtils.get(DownloadManager.class));
        startService(intent);
    }

    @Override
    public void stopDownloadManager() {
        Intent intent = new Intent();
        intent.setClass(this,
                WidgetGenerated_ClassUtils.get(DownloadManager.class));
        stopService(intent);
    }

    /**
     * Empty override, so this hook does nothing in this app.
     */
    @Override
    public void trusteeship() {

    }

}
