/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which can't be had
 * here. Events and sessions are written to the log. Online parameters are its one real job:
 * updateOnlineConfig loads them from the local settings file online_config.properties beside
 * this class (the real service fetches them from its server), and getConfigParams returns them.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Properties params = new Properties();

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "debug mode " + debug);
    }

    public static void updateOnlineConfig(Context context) {
        try (InputStream in = MobclickAgent.class.getResourceAsStream("online_config.properties")) {
            if (in != null) {
                synchronized (params) {
                    params.load(in);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "online parameters not read", e);
        }
    }

    public static String getConfigParams(Context context, String key) {
        synchronized (params) {
            return params.getProperty(key, "");
        }
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getName());
    }

    public static void onResume(Context context, String appKey, String channel) {
        Log.i(TAG, "resume " + context.getClass().getName() + " key " + appKey + " channel " + channel);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.i(TAG, "event " + event + " " + label);
    }

    public static void onKillProcess(Context context) {
        Log.i(TAG, "kill process");
    }
}
