package ru.quavera.decoybird2;

public final class BuildConfig {
    public static final String APPLICATION_ID = "ru.quavera.decoybird2";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "0.2.7.0505";
}
