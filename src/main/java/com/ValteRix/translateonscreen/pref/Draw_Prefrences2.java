package com.ValteRix.translateonscreen.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Second drawing-settings file, opened beside Draw_Prefrences.
 */
public class Draw_Prefrences2 {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("draw_prefrences2", Context.MODE_PRIVATE);
    }
}
