/*
 * Holds shared request codes, mutable static integers and preference names that other classes read
 * or overwrite directly.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.util;

public class Constants {
    public static final int PERMISSION_ALL = 200;
    public static final int REQUEST_CODE = 200;
    /**
     * Mutable static, so its value lasts only while the process lives.
     */
    public static int FromActivity = 0;
    public static int StyleActivity = 0;
    public static String PRFS_ADS1 = "ads1";
    public static String PRFS_ADS2 = "ads2";
    public static String PRFS_NAME = "MyAppPrfs";

    public static void setFacebookTest() {
    }
}
