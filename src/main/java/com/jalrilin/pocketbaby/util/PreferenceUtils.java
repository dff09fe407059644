/*
 * Reads and writes values in one private SharedPreferences file named by prefName, which is opened
 * again on each call. Strings and booleans are stored directly. putObject stores any object by
 * Java-serializing it and keeping it as Base64 text, and getObject restores it. saveScreenSize
 * stores display metrics under fixed keys. Every write uses commit, so the value is written before
 * the method returns.
 */
package com.jalrilin.pocketbaby.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

/**
 * SharedPreferences 存取工具类
 */
public class PreferenceUtils {

    /**
     * Name of the preferences file used by every method here; changing it leaves previously saved
     * values unreachable.
     */
    private static String prefName = "Constant";

    public static String getString2(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // A missing key reads as an empty string, not null.
        return preferences.getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static <T> void putObject(Context context, String key, T object) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null object stores a null string, which the editor treats as removing the key, so
        // getObject then returns null.
        if (object == null) {
            editor.putString(key, null);
            editor.commit();
            return;
        }
        ObjectOutputStream out;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            out = new ObjectOutputStream(byteOut);
            // The object must be Serializable; otherwise writeObject throws
            // NotSerializableException, an IOException caught below, and nothing is stored.
            out.writeObject(object);
            // Base64.DEFAULT wraps long output across lines, and decoding with the same flag
            // accepts that.
            editor.putString(key, new String(Base64.encode(byteOut.toByteArray(), Base64.DEFAULT)));
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static <T> T getObject(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        try {
            String base64 = sp.getString(key, "");
            // A missing or empty entry returns null without deserializing.
            if (TextUtils.isEmpty(base64)) {
                return null;
            }
            byte[] buffer = Base64.decode(base64, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The cast is unchecked, so a mismatch between T and the stored class shows up as a
            // ClassCastException at the caller, not here.
            @SuppressWarnings("unchecked")
            T t = (T) ois.readObject();
            return t;
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Any decoding or deserialization failure, including a stored class that can no longer be
        // found, is logged and yields null.
        return null;
    }

    public static void saveScreenSize(Context context, int width, int height, float density) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored under the fixed keys "width", "height" and "density" in the same file as all
        // other values.
        editor.putInt("width", width);
        editor.putInt("height", height);
        editor.putFloat("density", density);
        editor.commit();
    }
}
