package com.lee.membership;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
