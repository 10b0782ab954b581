/*
 * Static SharedPreferences helpers of two kinds. setObject and getObject keep any object as a Gson
 * JSON string in one fixed file, reached through the application context. saveData and getData use
 * a file chosen by the caller and choose the typed put or get from the runtime type of the value
 * or default.
 */
package com.obbero.todaynews.live.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences helpers. Objects are kept as JSON in one file, so they survive a restart.
 */
public class SharePreferenceUtil {

    /**
     * Used only by setObject and getObject; saveData and getData take their own file name.
     */
    private static final String OBJECT_FILE = "share_data";
    /**
     * One Gson instance is shared by all calls.
     */
    private static final Gson GSON = new Gson();

    /**
     * Looked up on each call through UIUtils.getContext rather than kept in a field.
     */
    private static SharedPreferences objectPrefs() {
        return UIUtils.getContext().getSharedPreferences(OBJECT_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Stores value as JSON under key; null removes the entry.
     */
    public static void setObject(String key, Object value) {
        SharedPreferences.Editor editor = objectPrefs().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        // commit writes before it returns; its success result is not checked.
        editor.commit();
    }

    /**
     * The object stored under key, or null when there is none.
     */
    public static <T> T getObject(String key, Class<T> cls) {
        String json = objectPrefs().getString(key, null);
        if (json == null) {
            return null;
        }
        // The JSON is read back as cls. Objects that contain generic collections lose their
        // element types under a plain Class, so those elements come back as Gson's default types.
        return GSON.fromJson(json, cls);
    }

    public static void saveData(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // Integer, Boolean, Long and Float are stored with their own types. Anything else, such as
        // Double or String, is stored as its toString text; for example 3.5d becomes the string
        // "3.5".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.commit();
    }

    /**
     * Reads key with the type of defValue; defValue when absent.
     */
    public static Object getData(Context context, String fileName, String key, Object defValue) {
        // The type read comes from defValue, so it must match the type saved. Reading a key saved
        // as an int with a String default throws ClassCastException from SharedPreferences.
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // String, null and every other default type read a string. A null default gives null when
        // the key is absent.
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }
}
