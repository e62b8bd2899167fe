/*
 * Holds one custom permission name as a static string constant.
 */
package com.weldedex.activity;

public final class Manifest {

    public static final class permission {

        public static final String JPUSH_MESSAGE = "com.weldedex.activity.permission.JPUSH_MESSAGE";
    }
}
