/*
 * Starts crash reporting through a lazily created shared instance: DoInit passes the context, app
 * id and debug flag straight to CrashReport.initCrashReport.
 */
package com.callenia.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyUtils {
    private static BuglyUtils mInstance;

    public static BuglyUtils getInstance() {
        if (mInstance == null) {
            mInstance = new BuglyUtils();
        }
        return mInstance;
    }

    public void DoInit(Context applicationContext, String id, boolean isDevMode) {
        CrashReport.initCrashReport(applicationContext, id, isDevMode);
    }

}
