package com.ValteRix.translateonscreen.model;

/**
 * One language choice: display name, service code and flag image.
 */
public class Language {
    private String lang;
    private String code;
    private int flag;

    public Language(String lang, String code, int flag) {
        this.lang = lang;
        this.code = code;
        this.flag = flag;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
