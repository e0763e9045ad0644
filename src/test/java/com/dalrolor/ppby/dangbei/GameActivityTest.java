/*
 * Drives GameActivity end to end under Robolectric. Each test launches it from a link, answers its
 * runtime permission request the way Android would, and reads what reached the game scripts from
 * the log written under the bridge's tag. The tests cover when permissions are requested, and what
 * each kind of answer leads to: a device id, a new request, or the settings dialog. They also
 * cover how room ids in links are passed to the scripts.
 */
package com.dalrolor.ppby.dangbei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import cn.zalleLia.classes.util.DeviceInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The request the activity makes on launch, in this order; answer relies on that order to pair
     * each name with its result.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private static ActivityController<GameActivity> launch(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    /** The scripts that reached the engine's JS bridge. */
    private static List<String> scripts() {
        List<String> scripts = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Test
    public void launchAsksForBothPermissionsOnlyWhenNotGranted() {
        // With nothing granted, launch requests both permissions in this order.
        assertArrayEquals(PERMISSIONS,
                shadowOf(launch("ppby://open").get()).getLastRequestedPermission().requestedPermissions);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        assertNull(shadowOf(launch("ppby://open").get()).getLastRequestedPermission());
    }

    /** Answers the activity's pending permission request as Android does. */
    private static void answer(GameActivity activity, int result) {
        // Activity.requestPermissions starts an ACTION_REQUEST_PERMISSIONS intent for a result;
        // receiveResult returns the answer through the framework's usual path, which calls
        // onRequestPermissionsResult.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    @Test
    public void grantedPermissionsMakeTheDeviceUid() {
        DeviceInfoUtil util = DeviceInfoUtil.getInstance();
        // The singleton keeps its id between tests, so it is cleared to see it made from this
        // answer.
        ReflectionHelpers.setField(util, "static_uuid", "");
        GameActivity activity = launch("ppby://open").get();
        // Granted before the answer, so that checks made while handling it see both permissions.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        answer(activity, PackageManager.PERMISSION_GRANTED);
        String uid = ReflectionHelpers.getField(util, "static_uuid");
        assertTrue(uid.startsWith("02:00:00:00:00:00"));
    }

    @Test
    public void deniedPermissionsThatAndroidMayStillAskForAreAskedAgain() {
        GameActivity activity = launch("ppby://open").get();
        for (String permission : PERMISSIONS) {
            // Android may still ask for each permission, the case in which
            // JBYPermissionHelper.somePermissionPermanentlyDenied returns false.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void permissionsDeniedForGoodShowTheSettingsTip() {
        GameActivity activity = launch("ppby://open").get();
        answer(activity, PackageManager.PERMISSION_DENIED);
        // The shadow's rationale flag defaults to false, so the denial is taken as final: no new
        // request, and the settings tip shows instead.
        assertNull(shadowOf(activity).getNextStartedActivity());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click is delivered through the main looper, so the looper is run before the settings
        // intent is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
    }

    @Test
    public void anInterruptedPermissionRequestIsLeftAlone() {
        GameActivity activity = launch("ppby://open").get();
        // A cancelled request with no result data must neither ask again nor start anything else.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void roomLinksReachTheScriptsOnLaunchNewIntentAndResume() {
        ActivityController<GameActivity> controller = launch("ppby://open?roomid=42");
        // Exactly one script on launch: the room id from the link's query, quoted as a JS string.
        assertEquals(List.of("shareRoomID(\"42\")"), scripts());

        ShadowLog.clear();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ppby://open?roomid=7")));
        // Only checked for presence, so the test holds however many scripts the new intent itself
        // causes.
        assertTrue(scripts().contains("shareRoomID(\"7\")"));
        int sent = scripts().size();
        controller.pause().resume();
        // A pause and resume sends one more script, carrying the latest room id: 7 here, not the
        // 42 from launch.
        assertEquals(sent + 1, scripts().size());
        assertEquals("shareRoomID(\"7\")", scripts().get(sent));
    }

    @Test
    public void roomIdReachesTheScriptsAsOneJsStringOrNullAndNothingWithoutALink() {
        launch("ppby://open?roomid=" + Uri.encode("4\"2);x(\\"));
        launch("ppby://open");
        Robolectric.buildActivity(GameActivity.class).setup();
        // The room id 4"2);x(\ is quoted by JSONObject.quote into one JS string, with the quote
        // and backslash escaped. A link without roomid gives null, and the launch with no link
        // sends nothing, so exactly two scripts appear.
        assertEquals(List.of("shareRoomID(\"4\\\"2);x(\\\\\")", "shareRoomID(null)"), scripts());
    }
}
