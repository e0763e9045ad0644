/*
 * Keeps one shared instance that the application's callbacks reach. attachBaseContext stores the
 * context that JBYPermissionHelper.checkPermission later reads. initsdk starts crash reporting
 * from the manifest's meta-data. The memory and configuration callbacks only log under one tag,
 * which GameApplicationTest reads back.
 */
package cn.zalleLia.classes;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.callenia.bugly.BuglyUtils;

/**
 * Takes the application's lifecycle from GameApplication and keeps its base context, which the
 * permission checks use.
 */
public class JBYApplication {
    private static final String TAG = "JBYApplication";
    private static JBYApplication mInstance;
    /**
     * Null until attachBaseContext runs, so permission checks must come after it or fail on the
     * null context.
     */
    private Context mContext;

    public static JBYApplication getInstance() {
        if (mInstance == null) {
            mInstance = new JBYApplication();
        }
        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void attachBaseContext(Context base) {
        mContext = base;
    }

    /**
     * Starts crash reporting with the manifest's BUGLY_APPID, in dev mode when the app is
     * debuggable.
     */
    public void initsdk(Application application) {
        try {
            // GET_META_DATA is needed for info.metaData to hold the manifest's meta-data entries.
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            boolean isDevMode = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            // A missing BUGLY_APPID entry makes getString return null, which is then passed on as
            // the id.
            BuglyUtils.getInstance().DoInit(application.getApplicationContext(), info.metaData.getString("BUGLY_APPID"), isDevMode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void onLowMemory() {
        Log.d(TAG, "onLowMemory");
    }

    public void onTrimMemory(int level) {
        Log.d(TAG, "onTrimMemory " + level);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig);
    }
}
