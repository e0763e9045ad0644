package cn.zalleLia.classes;

import android.content.Intent;

/**
 * The game activity's callbacks, handed on by JBYPluginWrapper.
 */
public interface JBYPluginListener {
    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onRestart();

    /**
     * Returns true when the listener took the result.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
