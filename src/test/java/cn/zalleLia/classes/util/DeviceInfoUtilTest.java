/*
 * Checks DeviceInfoUtil's device, file, battery, network, clipboard and link helpers against
 * Robolectric's shadows. Each test starts from a freshly set-up GameActivity, so its onCreate has
 * already passed the activity to DeviceInfoUtil. The cached device id is reset by reflection where
 * a test depends on it. Permissions start ungranted and are granted per test through the
 * application's shadow.
 */
package cn.zalleLia.classes.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.callenia.bugly.R;
import com.dalrolor.ppby.dangbei.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilTest {
    private final DeviceInfoUtil util = DeviceInfoUtil.getInstance();
    private GameActivity activity;

    @Before
    public void launch() {
        // setup runs create, start and resume, so every lifecycle step the activity takes on
        // launch has happened before a test begins.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private void grant(String permission) {
        shadowOf(activity.getApplication()).grantPermissions(permission);
    }

    @Test
    public void deviceUidIsMadeOnceAndKept() {
        // Clearing the cached id forces the first call to build it; the second call must then
        // return the identical string.
        ReflectionHelpers.setField(util, "static_uuid", "");
        String uid = util.getDeviceUID(activity);
        assertTrue(uid.startsWith("02:00:00:00:00:00"));
        assertEquals(uid, util.getDeviceUID(activity));
    }

    @Test
    public void phoneDeviceIdNeedsReadPhoneState() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        assertEquals("860000000000001", util.getDeviceIdByPhone(activity));
        // With the permission withdrawn the shadow refuses the read, and the helper answers with
        // an empty string rather than failing.
        shadowOf(tm).setReadPhoneStatePermission(false);
        assertEquals("", util.getDeviceIdByPhone(activity));
    }

    @Test
    public void sharedUuidIsReadFromExternalStorageWithPermission() {
        String name = ReflectionHelpers.getStaticField(DeviceInfoUtil.class, "GLOBAL_PACKAGE_NAME") + "_uuid.txt";
        // The write needs no grant: the later read finds the file once the permission exists, so
        // here only reading is gated by WRITE_EXTERNAL_STORAGE.
        util.writeTxtContent(name, "shared-uuid", true);
        assertEquals("", util.getFishGameUUid());
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("shared-uuid", util.getFishGameUUid());
        // Deleting the file from the external storage root shows where the bare name was written,
        // and that a missing file reads as empty.
        assertTrue(new File(Environment.getExternalStorageDirectory(), name).delete());
        assertEquals("", util.getFishGameUUid());
    }

    @Test
    public void textFilesAreWrittenAndReadBack() {
        // With false the path is used as given; with true, further down, a bare name is placed
        // under external storage.
        String appFile = new File(activity.getFilesDir(), "note.txt").getPath();
        assertTrue(util.writeTxtContent(appFile, "app text", false));
        assertEquals("app text", util.txtContent(appFile, false));

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(util.writeTxtContent("note.txt", "sd text", true));
        assertEquals("sd text", util.txtContent("note.txt", true));
        assertEquals("", util.txtContent("missing.txt", true));
        // A path below a regular file cannot be created, so the write reports false.
        assertFalse(util.writeTxtContent(new File(appFile, "below-a-file.txt").getPath(), "x", false));
    }

    @Test
    public void renameKeepsTheDirectoryAndNeverOverwrites() {
        File dir = activity.getFilesDir();
        util.writeTxtContent(new File(dir, "a.txt").getPath(), "a", false);
        util.writeTxtContent(new File(dir, "c.txt").getPath(), "c", false);

        assertTrue(util.rename(new File(dir, "a.txt"), "b.txt"));
        assertFalse(util.bsdcardFileExist(dir, "a.txt"));
        assertTrue(util.bsdcardFileExist(dir, "b.txt"));
        // Renaming onto an existing name fails and leaves that file's content unchanged, as the
        // next check reads back.
        assertFalse(util.rename(new File(dir, "b.txt"), "c.txt"));
        assertEquals("c", util.txtContent(new File(dir, "c.txt").getPath(), false));
        assertFalse(util.rename(new File(dir, "a.txt"), "d.txt"));
    }

    @Test
    public void batteryLevelIsThePercentageOrFiftyWithoutActivity() {
        BatteryManager battery = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 73);
        assertEquals("73", util.batteryLevel(activity));
        // Without an activity the level falls back to the fixed answer of 50.
        assertEquals("50", util.batteryLevel(null));
    }

    /** A network as Android names it; the shadow leaves the name null. */
    private static NetworkInfo network(int type, String name, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    @Test
    public void wifiIsEnabledOnlyWhenAWifiNetworkIsConnected() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.DISCONNECTED));
        // A connected mobile network is not enough; wifi counts only when the wifi entry itself is
        // connected. Results are the strings true and false.
        assertEquals("false", DeviceInfoUtil.isWifiEnabled(activity));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED));
        assertEquals("true", DeviceInfoUtil.isWifiEnabled(activity));
    }

    @Test
    public void clipboardPastesWhatWasCopied() {
        // An empty clipboard reads as an empty string, not null.
        assertEquals("", util.getPrimaryClips(activity));
        util.setClipboard(activity, "room 42");
        assertEquals("room 42", util.getPrimaryClips(activity));
    }

    @Test
    public void appNameIsTheManifestLabel() {
        assertEquals(activity.getString(R.string.app_name), util.getAppName(activity));
    }

    @Test
    public void openUrlStartsAViewIntent() {
        // The URL opens as an ACTION_VIEW intent started from the activity, with the parsed URL as
        // its data.
        util.getOpenUrl(activity, "https://example.com/page");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/page"), intent.getData());
    }
}
