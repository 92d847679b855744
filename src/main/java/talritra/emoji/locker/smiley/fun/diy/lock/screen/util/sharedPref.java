/*
 * Reads and writes string settings in one private preferences file shared by the whole app. Every
 * value, on/off flags included, is stored as a String under one of the key constants here.
 */
package talritra.emoji.locker.smiley.fun.diy.lock.screen.util;

import android.content.Context;
import android.content.SharedPreferences;

public class sharedPref {

    public static final String MyPref = "MyPref" ;
    public static final String doubleTap = "doubleTap" ;
    public static final String activateLock = "activateLock" ;
    public static final String pinLock = "pinLock" ;
    public static final String notification = "notification" ;
    public static final String themeLock = "themeLock" ;
    public static final String styleLock = "styleLock" ;
    public static final String oneTime = "oneTime" ;
    public static final String securityQue = "securityQue" ;
    public static final String securityAns = "securityAns" ;
    public static final String hour24Format= "hour24Format" ;
    public static final String vibrate= "vibrate" ;

    /**
     * Returns "0" when the key was never set, so a missing value cannot be told apart from a
     * stored "0".
     */
    public static String getData(Context mContext, String key){

        SharedPreferences sharedpreferences = mContext.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sharedpreferences.getString(key,"0");
    }
    public static void setData(Context mContext, String key, String value){
        SharedPreferences sharedpreferences = mContext.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key, value);
        // commit writes synchronously before returning, so a getData call right after sees the new
        // value.
        editor.commit();



    }
}
