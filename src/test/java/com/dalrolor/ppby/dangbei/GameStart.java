package com.dalrolor.ppby.dangbei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import cn.zalleLia.classes.util.DeviceInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The app's start under Robolectric, the Android host here; not a test, it asserts nothing. It does
 * the host's part: launches GameActivity from the link in -Dlink (a room link by default), allows
 * the permissions it asks for as a person would, then makes the calls that the game's scripts make
 * through the engine, which is not part of this project, and prints each result.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    private static void print(String call, Object result) {
        System.out.println(call + " -> " + result);
    }

    @Test
    public void start() {
        String link = System.getProperty("link", "ppby://open?roomid=1001");
        GameActivity activity = Robolectric.buildActivity(GameActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();

        // The device: a battery, a device id, and networks named as Android names them.
        BatteryManager battery = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            ReflectionHelpers.setField(info, "mTypeName",
                    info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }

        // Allow both permissions and hand Android's answer to the activity.
        Intent request = shadowOf(activity).getNextStartedActivity();
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(activity.getApplication()).grantPermissions(permissions);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[permissions.length]));

        DeviceInfoUtil util = DeviceInfoUtil.getInstance();
        File sdcard = Environment.getExternalStorageDirectory();
        print("getDeviceUID", util.getDeviceUID(activity));
        print("getDeviceIdByPhone", util.getDeviceIdByPhone(activity));
        print("getFishGameUUid", util.getFishGameUUid());
        print("writeTxtContent", util.writeTxtContent("game.txt", "saved by the game", true));
        print("txtContent", util.txtContent("game.txt", true));
        print("rename", util.rename(new File(sdcard, "game.txt"), "game2.txt"));
        print("bsdcardFileExist", util.bsdcardFileExist(sdcard, "game2.txt"));
        print("batteryLevel", util.batteryLevel(activity));
        print("isWifiEnabled", DeviceInfoUtil.isWifiEnabled(activity));
        util.setClipboard(activity, "room 1001");
        print("getPrimaryClips", util.getPrimaryClips(activity));
        print("getAppName", util.getAppName(activity));
        util.getOpenUrl(activity, "https://example.com/");
        print("getOpenUrl", shadowOf(activity).getNextStartedActivity());
    }
}
