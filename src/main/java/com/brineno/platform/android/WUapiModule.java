/*
 * Exposes a React Native module named WUapi that lets JavaScript open an APK file for installation
 * or end the process, and publishes a debuggable-build flag computed once at construction.
 */
package com.brineno.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class WUapiModule extends ReactContextBaseJavaModule {
    Context m_context;
    Boolean s_DEBUG;
    Activity mCurrentActivity = null;

    public WUapiModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.m_context = reactContext;
        // Computed once so getConstants reads a stored value.
        this.s_DEBUG = isApkInDebug(reactContext);
    }

    public boolean isApkInDebug(Context context) {
        boolean debuggable = false;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // A nonzero AND with FLAG_DEBUGGABLE means the app is marked debuggable.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                debuggable = true;
            }
            return debuggable;
        } catch (Exception e) {
            return false;
        }
    }

    @ReactMethod
    public void installAPK(String file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // Required because the start comes from the application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file URI plus APK MIME type routes the VIEW intent to the package installer.
        intent.setDataAndType(Uri.fromFile(new File(file)), "application/vnd.android.package-archive");
        this.m_context.startActivity(intent);
    }

    @Override
    public String getName() {
        return "WUapi";
    }

    @ReactMethod
    public void exitAPP() {
        System.exit(0);
    }

    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Sent as the string "true" or "false", not a boolean.
        hashMap.put("IS_DBUG", this.s_DEBUG ? "true" : "false");
        return hashMap;
    }
}
