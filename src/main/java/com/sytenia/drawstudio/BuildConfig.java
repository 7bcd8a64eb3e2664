package com.sytenia.drawstudio;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
