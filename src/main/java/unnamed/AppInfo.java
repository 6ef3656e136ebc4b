package unnamed;

/**
 * What the JAD says of the application; HitTheBeavers fills it at launch and MenuCanvas shows it.
 */
public final class AppInfo {

    public static String appVersion;
    public static String appVendor;
    public static String appName;
    public static String smid;
    public static String stats;
    /** The JAD attribute IOF: "No" takes the stored-flag launch. */
    public static String freeFlag;
    public static int smidValue;
}
