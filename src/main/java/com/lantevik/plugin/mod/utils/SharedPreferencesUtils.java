/*
 * Process-wide wrapper over the default SharedPreferences with one shared Editor. String keys get
 * the current rom name from CommonUtils.getRom appended, so string values are kept per rom, while
 * boolean, int and long keys are used as given. The rom name is read once, when the singleton is
 * created.
 */
package com.lantevik.plugin.mod.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 配置文件
 */
public class SharedPreferencesUtils {

    private static SharedPreferences mPreferences;
    private static SharedPreferences.Editor mEditor;
    private static volatile SharedPreferencesUtils mSharedPreferencesUtil;

    /**
     * Empty when getRom finds no rom, in which case string keys are used unchanged.
     */
    private final String hash;

    @SuppressLint("CommitPrefEdits")
    private  SharedPreferencesUtils(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mEditor = mPreferences.edit();
        // getRom also fills CommonUtils' gameInfoBean as a side effect of building this singleton.
        hash = CommonUtils.getInstance().getRom(context);
    }


    /**
     * Only the first context passed is used; later calls return the same instance whatever context
     * they pass.
     */
    public static  SharedPreferencesUtils getInstance(Context context) {

        if (mSharedPreferencesUtil == null) {

            synchronized (SharedPreferencesUtils.class) {
                if (mSharedPreferencesUtil == null)
                    mSharedPreferencesUtil = new SharedPreferencesUtils(context);
            }
        }

        return mSharedPreferencesUtil;
    }

    public  void putSPString(String key, String value) {
        key+=hash;
        mEditor.putString(key, value);
        // commit writes synchronously, unlike the apply calls in the setters below.
        mEditor.commit();
    }

    public String getSPString(String key) {
        // E.g. key "name" with rom "title" reads "nametitle"; a missing key returns "".
        return mPreferences.getString(key+hash, "");
    }

    public  void putSPBoolean(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.apply();
    }

    public  void putSPInt(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.apply();
    }

    public  void putSPLong(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.apply();
    }


    /**
     * Checks the key as given, without the rom suffix, so it finds values from the boolean, int
     * and long setters but not from putSPString; removeSP behaves the same way.
     */
    public  boolean hasKey(String key) {
        return mPreferences.contains(key);
    }

    public boolean getSPBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public  int getSPInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public  long getSPLong(String key) {
        return mPreferences.getLong(key, 0);
    }

    public  void removeSP(String key) {
        mEditor.remove(key);
        mEditor.apply();
    }
}
