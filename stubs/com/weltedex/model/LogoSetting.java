package com.weltedex.model;

/** Stand-in for the ad SDK's splash logo strip setting (drawable, text, colour resource). */
public class LogoSetting {
    private final int logoRes;
    private final String logoText;
    private final int logoBgColor;

    public LogoSetting(int logoRes, String logoText, int logoBgColor) {
        this.logoRes = logoRes;
        this.logoText = logoText;
        this.logoBgColor = logoBgColor;
    }

    public int getLogoRes() {
        return logoRes;
    }

    public String getLogoText() {
        return logoText;
    }

    public int getLogoBgColor() {
        return logoBgColor;
    }
}
