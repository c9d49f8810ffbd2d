/*
 * Stores and reads typed values in one private SharedPreferences file held in a static field.
 * getInstance must run first to open the file; later calls keep the first file and ignore spName.
 * putData and getData choose the storage call from the runtime class name of the value or the
 * default. Strings are Base64-encoded and transposition-encrypted, and other non-primitive objects
 * are stored as Gson JSON; reads undo both.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.mellavan.mssclient.manger.EWalletManager;

public class EWSharedPreferencesUtil {
    /**
     * Set only by the constructor; while it is null, putData throws NullPointerException at
     * sp.edit() and getData returns null.
     */
    private static SharedPreferences sp;
    private static EWSharedPreferencesUtil util;

    private EWSharedPreferencesUtil(final Context context, String spName) {
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void getInstance(Context context, String spName) {
        if (util == null) {
            util = new EWSharedPreferencesUtil(context, spName);
        }
    }

    public static boolean putData(String key, Object value) {
        EWalletManager.getInstance();
        EWalletManager.checkInit();
        SharedPreferences.Editor editor = sp.edit();
        boolean resultFlag = true;
        // A null value throws NullPointerException here, before the try block.
        String type = value.getClass().getSimpleName();
        try {
            switch (type) {
                case "Boolean":
                    editor.putBoolean(key, (Boolean) value);
                    break;
                case "Long":
                    editor.putLong(key, (Long) value);
                    break;
                case "Float":
                    editor.putFloat(key, (Float) value);
                    break;
                case "String":
                    // getData reverses this with transpositionDecryptSp followed by a Base64
                    // decode.
                    editor.putString(key, UserCenterTranspositionEncryptDecrypt.transpositionEncrypt(new String(Base64.encode(((String) value).getBytes(), Base64.DEFAULT))));
                    break;
                case "Integer":
                    editor.putInt(key, (Integer) value);
                    break;
                default:
                    // Any other type, such as a bean, is written as JSON text, and getData
                    // rebuilds it from the default's class.
                    Gson gson = new Gson();
                    String string = gson.toJson(value);
                    editor.putString(key, string);
                    break;
            }
        } catch (Exception e) {
            resultFlag = false;
            e.printStackTrace();
        }
        // apply saves in the background; the returned flag only tells whether the put step threw.
        editor.apply();

        return resultFlag;
    }

    public static Object getData(String key, Object defValue) {
        EWalletManager.getInstance();
        EWalletManager.checkInit();
        Object object = defValue;
        // The default sets the type that is read back, so it must not be null; reading a key
        // stored as another type, for example an Integer read with a Long default, throws
        // ClassCastException inside the try, and null is returned.
        String type = defValue.getClass().getSimpleName();
        try {
            switch (type) {
                case "Boolean":
                    object = sp.getBoolean(key, (Boolean) defValue);
                    break;
                case "Long":
                    object = sp.getLong(key, (Long) defValue);
                    break;
                case "Float":
                    object = sp.getFloat(key, (Float) defValue);
                    break;
                case "String":
                    object = sp.getString(key, (String) defValue);
                    // A string of exactly 11 characters, stored or default, is returned as is. Any
                    // other stored length goes through the reverse transposition and Base64 decode;
                    // the default for an absent key is returned as is.
                    if (sp.contains(key) && ((String) object).length() != 11) {

                        String s = UserCenterTranspositionEncryptDecrypt.transpositionDecryptSp((String) object);
                        object = new String(Base64.decode(s, Base64.DEFAULT));
                    }
                    break;
                case "Integer":
                    object = sp.getInt(key, (Integer) defValue);
                    break;
                default:
                    Gson gson = new Gson();
                    String string = sp.getString(key, "");
                    // Missing or empty text keeps defValue; otherwise Gson builds an object of
                    // defValue's class.
                    if (!string.equals("") && string.length() > 0) {
                        object = gson.fromJson(string, defValue.getClass());
                    }
                    break;
            }
        } catch (Exception e) {
            object = null;
            e.printStackTrace();
        }
        return object;
    }
}
