package cn.zalleLia.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.util.List;

/**
 * Runtime permissions: checks on the context that JBYApplication kept, requests on an activity,
 * which is kept for the settings tip.
 */
public class JBYPermissionHelper {
    private static JBYPermissionHelper mInstance;
    private Activity mActivity;

    public static JBYPermissionHelper getInstance() {
        if (mInstance == null) {
            mInstance = new JBYPermissionHelper();
        }
        return mInstance;
    }

    /**
     * True when every one of the permissions is granted.
     */
    public boolean checkPermission(String[] permissions) {
        Context context = JBYApplication.getInstance().getContext();
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(Activity activity, String[] permissions, int requestCode) {
        mActivity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public boolean checkContains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * After a denial: true when Android will no longer ask for one of the permissions.
     */
    public boolean somePermissionPermanentlyDenied(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the user to allow the permissions on this app's settings page, which its button opens.
     */
    public void showDialogTipUserGoToAppSetting() {
        new AlertDialog.Builder(mActivity)
                .setTitle("Permissions needed")
                .setMessage("Please allow storage and phone permissions in the app's settings.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mActivity.getPackageName(), null));
                        mActivity.startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
