package com.ValteRix.translateonscreen.utils;

import android.os.Environment;
import android.text.TextUtils;

/**
 * Addresses filled from Remote Config and the folder for saved text.
 */
public class Const {
    public static String TRANSLATE_GOOGLE = "";
    public static String getDataParam = "https://vision.googleapis.com/v1/images:annotate?key=YOUR_API_KEY";
    public static final String PATH = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOCUMENTS) + "/TranslateOnScreen/";

    /**
     * True once Remote Config has supplied the translation address.
     */
    public static boolean checkFirebaseSuccessful() {
        return !TextUtils.isEmpty(TRANSLATE_GOOGLE);
    }
}
