package com.ValteRix.translateonscreen.model;

import com.ValteRix.translateonscreen.R;

/**
 * Languages offered by the screens. The three arrays are aligned by index; "Auto Detect" stays
 * first, since the result lists drop index 0.
 */
public class LangConstants {
    public static final String[] arrLang = {"Auto Detect", "English", "French", "German", "Spanish",
            "Italian", "Portuguese", "Russian", "Chinese", "Japanese", "Korean", "Arabic", "Hindi",
            "Vietnamese"};

    public static final String[] arrCode = {"auto", "en", "fr", "de", "es", "it", "pt", "ru", "zh",
            "ja", "ko", "ar", "hi", "vi"};

    public static final int[] arrFlag = {R.drawable.flag_auto, R.drawable.flag_en, R.drawable.flag_fr,
            R.drawable.flag_de, R.drawable.flag_es, R.drawable.flag_it, R.drawable.flag_pt,
            R.drawable.flag_ru, R.drawable.flag_zh, R.drawable.flag_ja, R.drawable.flag_ko,
            R.drawable.flag_ar, R.drawable.flag_hi, R.drawable.flag_vi};
}
