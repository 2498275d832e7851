/*
 * Stores booleans directly and every other value as Base64 text of its Java serialisation.
 * getPreferences decodes any stored String back into an object.
 */
package com.zenmelia.pingpingcamera.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Values kept in the SharedPreferences file "share". Booleans are stored as booleans; every other
 * value (String, user, city, lists) must be Serializable and is stored serialised, as Base64 text.
 */
public class PreferencesUtil {

    private static final String NAME = "share";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * null removes the key.
     */
    public static void setPreferences(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // A null value removes the key.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A String is serialised too, so reading always decodes it; a String not written
            // through this method fails to decode and reads as null.
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(value);
                oos.close();
                editor.putString(key, Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
                // On failure nothing is committed, and the key keeps its old value.
                return;
            }
        }
        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * The stored value, or null when the key is missing.
     */
    public static Object getPreferences(Context context, String key) {
        // getAll returns any stored type; booleans and the screen values come back as they are,
        // without decoding.
        Object value = getSharedPreferences(context).getAll().get(key);
        if (!(value instanceof String)) {
            return value;
        }
        try {
            byte[] bytes = Base64.decode((String) value, Base64.DEFAULT);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object o = ois.readObject();
            ois.close();
            return o;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A stored String, or "" when the key is missing.
     */
    public static String getStringPreferences(Context context, String key) {
        Object value = getPreferences(context, key);
        // "" also when the stored value is not a String.
        return value instanceof String ? (String) value : "";
    }

    public static boolean getBooleanPreferences(Context context, String key, boolean defValue) {
        return getSharedPreferences(context).getBoolean(key, defValue);
    }

    /**
     * 保存屏幕宽高和密度
     */
    public static void setTotalScreen(Context context, int width, int height, float density) {
        // These are stored as a plain int and float, not serialised, so getPreferences returns
        // them as Integer and Float.
        getSharedPreferences(context).edit()
                .putInt("screenWidth", width)
                .putInt("screenHeight", height)
                .putFloat("screenDensity", density)
                .commit();
    }
}
