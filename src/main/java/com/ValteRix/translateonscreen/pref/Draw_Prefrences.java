package com.ValteRix.translateonscreen.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Drawing settings of the floating screens, such as "status".
 */
public class Draw_Prefrences {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("draw_prefrences", Context.MODE_PRIVATE);
    }

    public static boolean read(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
