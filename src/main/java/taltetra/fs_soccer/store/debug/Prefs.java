/*
 * Stores single values in SharedPreferences, giving each key its own private preferences file
 * named after the key. It has one getter and one save overload each for boolean, String and int. A
 * missing key reads as false, "" or 0. Saves use commit, which writes to disk before it returns.
 */
package taltetra.fs_soccer.store.debug;

import android.content.SharedPreferences;

import taltetra.fs_soccer.application.MyApp;

public abstract class Prefs {
    /**
     * Both key names begin with a space, and that space is part of the file name and key.
     */
    public static final String ON_EXIT = " OnExit";
    public static final String INST_COUNTER = " instCounter";

    //BOOLEAN
    public static boolean getB(String key) {
        // Mode 0 is Context.MODE_PRIVATE. The key names both the file and the entry in it.
        SharedPreferences sp = MyApp.mContext.getSharedPreferences(key, 0);
        return sp.getBoolean(key, false);
    }
    public static void save(String key, boolean saveBool) {
        SharedPreferences sp = MyApp.mContext.getSharedPreferences(key, 0);
        sp.edit().putBoolean(key, saveBool).commit();
    }

    //STRING
    public static String getS(String key) {
        SharedPreferences sp = MyApp.mContext.getSharedPreferences(key, 0);
        return sp.getString(key, "");
    }
    public static void save(String key, String saveString) {
        SharedPreferences sp = MyApp.mContext.getSharedPreferences(key, 0);
        sp.edit().putString(key, saveString).commit();
    }

    //INT
    public static int getI(String key) {
        SharedPreferences sp = MyApp.mContext.getSharedPreferences(key, 0);
        int int2return  = 0;
        // SharedPreferences.getInt throws ClassCastException when the key holds a non-int value.
        // That exception is swallowed here, so the result falls back to 0.
        try {
            int2return = sp.getInt(key, 0);
        } catch (Exception e) {}
        return int2return;
    }
    public static void save(String key, int saveInt) {
        SharedPreferences sp = MyApp.mContext.getSharedPreferences(key, 0);
        sp.edit().putInt(key, saveInt).commit();
    }
}
