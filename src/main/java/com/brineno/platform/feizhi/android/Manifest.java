/*
 * Holds this package's single permission name string as a compile-time constant.
 */
package com.brineno.platform.feizhi.android;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.brineno.platform.feizhi.android.permission.JPUSH_MESSAGE";
    }
}
