package com.calvonia.bestjump;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
