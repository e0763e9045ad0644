/*
 * Checks two things about the application object Robolectric builds from the manifest: it has
 * started crash reporting, and it passes its memory and configuration callbacks on to
 * JBYApplication, whose log lines are read back by tag.
 */
package com.dalrolor.ppby.dangbei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    @Test
    public void appStartStartsCrashReportingWithTheManifestId() throws Exception {
        // Robolectric created and started this application before the test, so its start-up work
        // has already run.
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        String appId = app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("BUGLY_APPID");
        assertEquals(appId, CrashReport.getAppID());
    }

    @Test
    public void appCallbacksReachJBYApplication() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        app.onLowMemory();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        app.onConfigurationChanged(new Configuration());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JBYApplication");
        // Exactly three entries in call order, so nothing else was logged under this tag during
        // the run.
        assertEquals(3, logs.size());
        assertEquals("onLowMemory", logs.get(0).msg);
        // The trim level is appended to the message as a number.
        assertEquals("onTrimMemory " + ComponentCallbacks2.TRIM_MEMORY_COMPLETE, logs.get(1).msg);
        assertTrue(logs.get(2).msg.startsWith("onConfigurationChanged"));
    }
}
