/*
 * Hosts the game: onCreate gives the activity to DeviceInfoUtil, and each later callback reaches
 * the listeners registered with JBYPluginWrapper, in the order they were registered.
 */
package com.dalrolor.ppby.dangbei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.zalleLia.classes.JBYPluginWrapper;
import cn.zalleLia.classes.util.DeviceInfoUtil;

/**
 * The launcher activity. Every lifecycle callback runs the framework's own handling first, then
 * forwards to JBYPluginWrapper. The game engine's view is not part of this project.
 */
public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the activity is fully created; GameActivityTest expects
        // this launch to request storage and phone permissions when they are not granted, and to
        // pass a link's room id to the scripts.
        DeviceInfoUtil.getInstance().DoInit(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        JBYPluginWrapper.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JBYPluginWrapper.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JBYPluginWrapper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JBYPluginWrapper.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JBYPluginWrapper.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        JBYPluginWrapper.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        JBYPluginWrapper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JBYPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers arrive here after the framework's handling and go to each listener in
        // turn, including the answers the tests deliver through receiveResult.
        JBYPluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
