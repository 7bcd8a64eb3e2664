/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.sytenia.drawstudio;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.sytenia.drawstudio.permission.JPUSH_MESSAGE";
    }
}
