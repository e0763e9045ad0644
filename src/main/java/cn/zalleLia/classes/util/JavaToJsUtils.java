package cn.zalleLia.classes.util;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class JavaToJsUtils {

    /**
     * Calls the game scripts' function with the value as one JS string, or with null.
     */
    public static void javaToJs(String function, String value) {
        String argument = value == null ? "null" : JSONObject.quote(value);
        Cocos2dxJavascriptJavaBridge.evalString(function + "(" + argument + ")");
    }
}
