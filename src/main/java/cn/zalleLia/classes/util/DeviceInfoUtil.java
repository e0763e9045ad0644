/*
 * Collects device and app data for the game layer: a persistent per-install id, battery level,
 * Wi-Fi state, clipboard text, the app label and room ids from launch links. DoInit must run
 * first, because it registers deviceInfoListener with JBYPluginWrapper and stores the activity in
 * a static field. The listener then uses that activity to pass launch intents to launchapp and to
 * retry or redirect permission requests. The id is cached in static_uuid after the first lookup
 * and kept in a text file in the app's data directory through txtContent and writeTxtContent.
 */
package cn.zalleLia.classes.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import cn.zalleLia.classes.JBYPermissionHelper;
import cn.zalleLia.classes.JBYPluginListener;
import cn.zalleLia.classes.JBYPluginWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class DeviceInfoUtil {

    /**
     * Created lazily in getInstance without locking, so a single instance is only guaranteed when
     * callers share one thread.
     */
    private static DeviceInfoUtil mInstance;
    /**
     * Set by DoInit and read by the listener callbacks; onResume and onNewIntent do nothing while
     * it is still null.
     */
    private static Activity gameActivity;

    public static DeviceInfoUtil getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceInfoUtil();
        }
        return mInstance;
    }

    // 应用包名
    private final static String GLOBAL_PACKAGE_NAME = "com!.by.fishgame".replace("!", "");
    /**
     * Refreshed from the activity on every getDeviceUID call, even when the cached id is returned.
     */
    private String LOCAL_PACKAGE_NAME = "";
    /**
     * Empty means not loaded yet; once it is non-empty, getDeviceUID returns it without touching
     * the file.
     */
    private String static_uuid = "";

    // 权限 code
    private static final int THIRDSDK_PERMISSION_CODE = 10071;
    // 权限
    private static String[] thirdSDKPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * On API 23 and later, storage and phone-state permissions are requested only when
     * checkPermission returns false; the answer comes back to deviceInfoListener under
     * THIRDSDK_PERMISSION_CODE.
     */
    public void DoInit(Activity activity) {
        addActivityListener();
        gameActivity = activity;
        // 动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!JBYPermissionHelper.getInstance().checkPermission(thirdSDKPermissions)) {
                JBYPermissionHelper.getInstance().requestPermission(gameActivity, thirdSDKPermissions, THIRDSDK_PERMISSION_CODE);
            }
        }
    }

    /**
     * A SecurityException from a missing phone-state permission is swallowed, so the caller gets
     * an empty string instead.
     */
    public String getDeviceIdByPhone(Activity appActivity) {
        String deviceUid = "";
        try {
            TelephonyManager tm = (TelephonyManager) appActivity.getSystemService(Context.TELEPHONY_SERVICE);
            deviceUid = tm.getDeviceId();
        } catch (SecurityException ignored) {

        }
        return deviceUid;
    }

    /**
     * Looks in the in-memory cache, then in uuid.txt under the app's data directory, and only then
     * builds a new id and writes it back, so later launches read the same value.
     */
    public String  getDeviceUID(Activity appActivity){
        LOCAL_PACKAGE_NAME = appActivity.getApplicationContext().getPackageName();
        if (static_uuid.length() > 0) {
            return static_uuid;
        }
        String txtFile = "/data/data/" + LOCAL_PACKAGE_NAME + "/uuid.txt";
        String uuid = txtContent(txtFile, false);
        if (uuid.length() > 0) {
            static_uuid = uuid;
            return static_uuid;
        }
        Random mRandom = new Random();
        // The long and the int are added as numbers before the sum becomes text: 1000 + 5 gives
        // "1005", and a negative nextInt lowers the sum.
        String strRandom = System.currentTimeMillis() + mRandom.nextInt() + "";
        if (strRandom.length() > 32) {
            strRandom = strRandom.substring(0, 32);
        }

        uuid = "02:00:00:00:00:00" + strRandom;
        if (uuid.trim().equals("")) {
            Random mRandom1 = new Random();
            uuid = System.currentTimeMillis() + mRandom1.nextInt() + "";
            if (uuid.length() > 32) {
                uuid = uuid.substring(0, 32);
            }
        }
        static_uuid = uuid;

        // The write result is ignored; if the write fails, the id is still cached for this
        // process, but the next launch finds no file and makes a new one.
        writeTxtContent(txtFile, static_uuid, false);

        return static_uuid;
    }

    // 读取文件
    public String txtContent(String uri, boolean isSDCard) {
        String content = "";
        if (isSDCard) {
            String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!JBYPermissionHelper.getInstance().checkPermission(storagePermissions)) {
                return content;
            }
        }
        try {
            File file;
            if (isSDCard) {
                File sdcard = Environment.getExternalStorageDirectory();
                file = new File(sdcard, uri);
            } else {
                file = new File(uri);
            }
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                String line = "";

                while ((line = reader.readLine()) != null) {
                    content += line;
                }
                reader.close();
                return content;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * FileWriter is opened without append, so the file is created or fully overwritten. The method
     * returns false on IOException, and for external-storage paths it does no permission check.
     */
    public boolean writeTxtContent(String path, String value, boolean isSDCard) {
        boolean success = false;
        try {
            File file;
            if (isSDCard) {
                File sdcard = Environment.getExternalStorageDirectory();
                file = new File(sdcard, path);
            } else {
                file = new File(path);
            }

            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
            bw.write(value);
            bw.close();
            success = true;

        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Returns the charge percentage as text, or "50" when the activity is null or the sticky
     * intent lacks level or scale.
     */
    public String batteryLevel(Activity act) {
        if (act == null) {
            return "50";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            BatteryManager batteryManager = (BatteryManager) act.getSystemService(Context.BATTERY_SERVICE);
            batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_AVERAGE);
            batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            return String.valueOf(batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
        } else {
            // 构造一个电池状态的过滤器
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // 获取当前电池状态
            // Passing a null receiver returns the last sticky battery intent without registering
            // anything.
            Intent battery = act.getApplicationContext().registerReceiver(null, filter);
            // 从Intent中获取当前电池剩余量
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // 从Intent中获取电池总量
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            if (level == -1 || scale == -1) {
                return "50";
            }
            // The ratio is truncated toward zero: level 37 with scale 50 gives 74.
            return "" + (int) (((float) level / scale) * 100.0f);
        }

    }

    /**
     * Returns "true" only when a network whose type name is exactly "WIFI" reports being
     * connected, so a Wi-Fi radio that is on but unconnected gives "false".
     */
    public static String isWifiEnabled(Activity activity) {
        ConnectivityManager connectivity = (ConnectivityManager)
                activity.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
                        return "true";
                    }
                }
            }
        }
        return "false";
    }

    public void setClipboard(Activity activity, String mark) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the whole primary clip with one plain-text item labelled "NickName".
        cmb.setPrimaryClip(ClipData.newPlainText("NickName", mark));
    }

    /**
     * Only the first clip item is read, and coerceToText turns non-text items such as URIs into
     * text; an empty clipboard gives "".
     */
    public String getPrimaryClips(Activity activity) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cmb.getPrimaryClip();
        if (clipData == null) {
            return "";
        }
        ClipData.Item item = clipData.getItemAt(0);
        return item.coerceToText(activity.getApplicationContext()).toString();
    }

    /**
     * Reads the label resource of this package; any failure, including a label with no resource
     * id, is logged and gives null.
     */
    public synchronized String getAppName(Context context) {
        try {
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;

            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the last-modified time, formatted in the default time zone; a missing file gives "".
     */
    private String getFileCreatorTime(File file) {
        String timeString = "";
        if (file.exists()) {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeString = sdf.format(new Date(file.lastModified()));
            System.out.println("getFileCreatorTime==" + timeString);
        }
        return timeString;
    }

    /**
     * True only when timeA is strictly earlier than timeB; if either string fails to parse against
     * the same pattern, the result is false.
     */
    private boolean isTimeBefore(String timeA, String timeB) {
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date aDate = sdf.parse(timeA);// 把String类型的A时间转换为Date类型
            Date bDate = sdf.parse(timeB);// 把String类型的B时间转换为Date类型
            result = aDate.before(bDate);// 后面是否在前面时间之后
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The file stays in its directory; renaming to its current name counts as success, an existing
     * target is never overwritten, and a null newName throws NullPointerException.
     */
    public boolean rename(final File source, final String newName) {
        if (source == null) {
            return false;
        }
        //文件不存在
        if (!source.exists()) {
            return false;
        }
        //新的名字跟命令名字一样
        if (newName.equals(source.getName())) {
            return true;
        }
        File newFile = new File(source.getParent() + File.separator + newName);
        //目的地文件已经存在
        if (newFile.exists()) {
            return false;
        }
        return source.renameTo(newFile);
    }

    // 判断是否存在文件
    public boolean bsdcardFileExist(File sdcard, String filename) {
        File dir = new File(sdcard, filename);
        if (dir.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Reads "<package>_uuid.txt" at the external storage root; without storage permission or
     * without the file, the result is "".
     */
    public String getFishGameUUid() {
        String uuid = txtContent(GLOBAL_PACKAGE_NAME + "_uuid.txt", true);
        if (uuid.length() > 0) {
            return uuid;
        }
        return "";
    }

    /**
     * Passes the "roomid" query parameter to the script layer as "shareRoomID"; the value is null
     * when the link has no such parameter.
     */
    public void launchapp(Intent intent) {
        Uri uri = intent.getData();
        if (null != uri) {
            String roomid = uri.getQueryParameter("roomid");
            JavaToJsUtils.javaToJs("shareRoomID", roomid);
        }
    }

    // 打开浏览器
    public void getOpenUrl(Activity act,String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles the URL.
        Uri uri = Uri.parse(url);
        Intent   intent = new Intent(Intent.ACTION_VIEW, uri);
        act.startActivity(intent);
    }

    private JBYPluginListener deviceInfoListener = new JBYPluginListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onResume() {
            // The current intent is read again on every resume, so the same room id is sent each
            // time until a new intent replaces it.
            try {
                if(null!=gameActivity){
                    getInstance().launchapp(gameActivity.getIntent());
                }
            }catch (Exception ignored){
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onNewIntent(Intent intent) {
            try {
                if(null!=gameActivity){
                    // setIntent runs first so that later onResume calls see the new link rather
                    // than the original launch intent.
                    gameActivity.setIntent(intent);
                    getInstance().launchapp(intent);
                }
            }catch (Exception ignored){
            }
        }

        @Override
        public void onRestart() {

        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            // Returns true for every request code, whether or not it belongs to this helper.
            return true;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Success is judged only by the first result, the storage permission, after which the
            // id is built and persisted.
            if (requestCode == DeviceInfoUtil.THIRDSDK_PERMISSION_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getInstance().getDeviceUID(gameActivity);
                } else {
                    boolean somePermissionDenied = JBYPermissionHelper.getInstance().checkContains(grantResults, PackageManager.PERMISSION_DENIED);
                    List<String> denyPerms = new ArrayList<String>();
                    for (int i = 0; i < grantResults.length; i++) {
                        String requestPermission = thirdSDKPermissions[i];
                        // grantResults follows the order of thirdSDKPermissions; an interrupted
                        // request gives none.
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            denyPerms.add(requestPermission);
                        }
                    }
                    boolean somePermissionPermanentlyDenied = JBYPermissionHelper.getInstance().somePermissionPermanentlyDenied(gameActivity, denyPerms);
                    // Nothing happens unless some permission was denied. A permanent denial shows
                    // the settings tip; otherwise the permissions are asked for again.
                    if (somePermissionDenied) {
                        if (!somePermissionPermanentlyDenied) {
                            JBYPermissionHelper.getInstance().requestPermission(gameActivity, thirdSDKPermissions, THIRDSDK_PERMISSION_CODE);
                            //再次弹框并申请
                        } else {
                            //到设置中手动设置
                            JBYPermissionHelper.getInstance().showDialogTipUserGoToAppSetting();
                        }
                    }
                }
            }
        }

    };
    /**
     * Connects deviceInfoListener to the activity callbacks that JBYPluginWrapper dispatches.
     */
    private void addActivityListener() {
        JBYPluginWrapper.addListener(deviceInfoListener);
    }

}
