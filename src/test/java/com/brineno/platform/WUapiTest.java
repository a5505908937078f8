/*
 * Runs every check once for each name from apps(), which Robolectric injects into app, so both
 * WUapiPackage classes must agree. Each must register "WUapi", report IS_DBUG as a string that
 * follows the debuggable flag, open the package installer for a file URI, exit with status 0, and
 * declare a JPUSH_MESSAGE permission that also appears in the built APK.
 */
package com.brineno.platform;

import static com.brineno.platform.WUapiExample.call;
import static com.brineno.platform.WUapiExample.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class WUapiTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<String> apps() {
        return Arrays.asList("com.brineno.platform.android", "com.brineno.platform.feizhi.android");
    }

    @ParameterizedRobolectricTestRunner.Parameter
    public String app;

    @Test
    public void registersWUapi() throws Exception {
        assertEquals("WUapi", module(app).getName());
    }

    @Test
    public void isDbugFollowsDebuggable() throws Exception {
        assertEquals("false", module(app).getConstants().get("IS_DBUG"));
        // Sets the flag on the shared application info, and the freshly built module on the next
        // line then reports "true".
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("true", module(app).getConstants().get("IS_DBUG"));
    }

    @Test
    public void installApkOpensInstaller() throws Exception {
        call(module(app), "installAPK", "/sdcard/a.apk");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("file:///sdcard/a.apk", intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // assertEquals demands exactly FLAG_ACTIVITY_NEW_TASK with no other flags set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void exitAppExitsWithZero() throws Exception {
        // The empty checkPermission lets every other operation through, while checkExit turns
        // System.exit into a SecurityException. Reflection wraps that exception in
        // InvocationTargetException, and its message carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            Throwable e = assertThrows(InvocationTargetException.class, () -> call(module(app), "exitAPP"));
            assertEquals("exit 0", e.getCause().getMessage());
        } finally {
            // The security manager is JVM-wide, so it is cleared even when an assertion fails.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void manifestDeclaresJpushPermission() throws Exception {
        Object permission = Class.forName(app + ".Manifest$permission").getField("JPUSH_MESSAGE").get(null);
        assertEquals(app + ".permission.JPUSH_MESSAGE", permission);
        var info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageArchiveInfo("target/" + app + ".apk", PackageManager.GET_PERMISSIONS);
        assertEquals(app, info.packageName);
        assertEquals(permission, info.permissions[0].name);
    }
}
