package melvoto.developer.dronebattery;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "melvoto.developer.dronebattery";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2.0.2";
    public static final int VERSION_CODE = 20002;
}
