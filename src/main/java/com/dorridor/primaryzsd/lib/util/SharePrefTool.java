/*
 * Wraps a named private SharedPreferences file opened from the application context; getInstance
 * opens any named file, and getDefaultInstance opens the default one. Each call builds a new
 * wrapper, but the framework hands out one SharedPreferences object per name, so writes through
 * one wrapper are seen by the others.
 */
package com.dorridor.primaryzsd.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorridor.primaryzsd.global.PrimaryZSDApplication;

/**
 * SharedPreferences封装
 */
public class SharePrefTool {

    /**
     * 默认文件,退出登录时清空
     */
    private static final String DEFAULT_NAME = "primary_share";

    private SharedPreferences mSp;

    private SharePrefTool(String name) {
        mSp = PrimaryZSDApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharePrefTool getInstance(String name) {
        return new SharePrefTool(name);
    }

    public static SharePrefTool getDefaultInstance() {
        return new SharePrefTool(DEFAULT_NAME);
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the value, but a process crash may lose it.
        mSp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public void clear() {
        // Removes every key in this file only; other named files are left alone.
        mSp.edit().clear().apply();
    }
}
