package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer, the engine that loads this code: it holds the game's activity
 * and logs each message sent to a Unity object under the tag "Unity".
 */
public class UnityPlayer {
    public static final String TAG = "Unity";

    /**
     * Stays null until assigned, unlike Unity, which sets it itself.
     */
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + " " + message);
    }
}
