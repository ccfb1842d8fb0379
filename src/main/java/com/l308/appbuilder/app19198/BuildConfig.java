package com.l308.appbuilder.app19198;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
