/*
 * Drives one package's WUapi module by hand under Robolectric. The package comes from -Dapp, the
 * module's name and constants are printed, and then the -Dcall method runs with the comma-split
 * -Dargs. Any activity that call started is printed with its data URI. WUapiTest imports both
 * static helpers.
 */
package com.brineno.platform;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** React Native's bridge: shows app -Dapp's module, calls -Dcall with -Dargs (a,b). */
@RunWith(RobolectricTestRunner.class)
public class WUapiExample {
    static BaseJavaModule module(String app) throws Exception {
        // Needs a public no-argument constructor on the class named by appending ".WUapiPackage"
        // to the package name.
        ReactPackage reactPackage = (ReactPackage) Class.forName(app + ".WUapiPackage").getConstructor().newInstance();
        return (BaseJavaModule) reactPackage.createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication())).get(0);
    }

    static void call(BaseJavaModule module, String method, Object... args) throws Exception {
        for (Method m : module.getClass().getMethods()) {
            // Every @ReactMethod overload with that name runs, and an unknown name runs nothing.
            // Arrays.copyOf trims or null-pads the arguments to fit each method: args "a,b" pass
            // just "a" to a one-parameter method.
            if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) m.invoke(module, Arrays.copyOf(args, m.getParameterCount()));
        }
    }

    @Test
    public void run() throws Exception {
        BaseJavaModule module = module(System.getProperty("app"));
        System.out.println("NativeModules." + module.getName() + " " + module.getConstants());
        call(module, System.getProperty("call", ""), (Object[]) System.getProperty("args", "").split(","));
        // Robolectric records the intents of started activities, and this returns null when the
        // call started none.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent != null) System.out.println(intent + " on " + intent.getData());
    }
}
