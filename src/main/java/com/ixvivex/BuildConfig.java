package com.ixvivex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
