/*
 * Forwards process-wide lifecycle events to the JBYApplication singleton: the base context on
 * attach, SDK setup on create, and memory-pressure and configuration changes. Each override calls
 * the framework's super method first, so the Application is ready before the shared SDK object
 * handles the event.
 */
package com.dalrolor.ppby.dangbei;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import cn.zalleLia.classes.JBYApplication;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        JBYApplication.getInstance().initsdk(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so JBYApplication holds the base context before
        // initsdk is called.
        JBYApplication.getInstance().attachBaseContext(base);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        JBYApplication.getInstance().onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        JBYApplication.getInstance().onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JBYApplication.getInstance().onConfigurationChanged(newConfig);
    }
}
