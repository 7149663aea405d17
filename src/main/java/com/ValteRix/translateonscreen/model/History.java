package com.ValteRix.translateonscreen.model;

/**
 * One saved translation: source code and text, result code and text.
 */
public class History {
    private int id;
    private String inCode;
    private String inText;
    private String outCode;
    private String outText;

    public History(String inCode, String inText, String outCode, String outText) {
        this.inCode = inCode;
        this.inText = inText;
        this.outCode = outCode;
        this.outText = outText;
    }

    public History(int id, String inCode, String inText, String outCode, String outText) {
        this(inCode, inText, outCode, outText);
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getInCode() {
        return inCode;
    }

    public String getInText() {
        return inText;
    }

    public String getOutCode() {
        return outCode;
    }

    public String getOutText() {
        return outText;
    }
}
