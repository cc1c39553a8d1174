package com.sollarex.bollan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
