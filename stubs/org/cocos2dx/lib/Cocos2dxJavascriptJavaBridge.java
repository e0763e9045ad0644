/*
 * Stand-in for the Cocos2d-x engine's JS bridge. The engine, which runs the game's scripts, is not
 * part of this project: this class only logs each script it is given, so a run shows what reached
 * the scripts.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
    }
}
