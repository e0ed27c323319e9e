package com.zennotec.android.sfal;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
