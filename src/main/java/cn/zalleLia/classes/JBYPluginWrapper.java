package cn.zalleLia.classes;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each activity callback to every listener added, in the order they were added.
 */
public class JBYPluginWrapper {
    private static List<JBYPluginListener> listeners = new ArrayList<JBYPluginListener>();

    /**
     * A listener already added is not added again, so a recreated activity does not double its
     * calls.
     */
    public static void addListener(JBYPluginListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void onStart() {
        for (JBYPluginListener listener : listeners) {
            listener.onStart();
        }
    }

    public static void onStop() {
        for (JBYPluginListener listener : listeners) {
            listener.onStop();
        }
    }

    public static void onResume() {
        for (JBYPluginListener listener : listeners) {
            listener.onResume();
        }
    }

    public static void onPause() {
        for (JBYPluginListener listener : listeners) {
            listener.onPause();
        }
    }

    public static void onDestroy() {
        for (JBYPluginListener listener : listeners) {
            listener.onDestroy();
        }
    }

    public static void onNewIntent(Intent intent) {
        for (JBYPluginListener listener : listeners) {
            listener.onNewIntent(intent);
        }
    }

    public static void onRestart() {
        for (JBYPluginListener listener : listeners) {
            listener.onRestart();
        }
    }

    /**
     * Every listener gets the result; returns true when any of them took it.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean taken = false;
        for (JBYPluginListener listener : listeners) {
            taken |= listener.onActivityResult(requestCode, resultCode, data);
        }
        return taken;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (JBYPluginListener listener : listeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
