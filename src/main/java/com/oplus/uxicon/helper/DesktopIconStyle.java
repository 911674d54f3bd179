/*
 * Serializable value object bundling a preview icon scale, an IconConfig, a single-color string
 * and a packed long icon configuration, with plain getters and setters and no validation. Defaults
 * are scale 1.0, a fresh default IconConfig, an empty color string and -1 for the packed value,
 * the same value IconSizeUtil.parseConfig treats as no configuration.
 */
package com.oplus.uxicon.helper;

import java.io.Serializable;

public class DesktopIconStyle implements Serializable {
    private static final long serialVersionUID = 2L;
    private double mPreViewIconScale = 1.0;
    private IconConfig mIconConfig = new IconConfig();
    private String mIconSingleColor = "";
    private long mUxIconConfig = -1;

    public double getIconScale() {
        return mPreViewIconScale;
    }

    public IconConfig getMIconConfig() {
        return mIconConfig;
    }

    public String getMIconSingleColor() {
        return mIconSingleColor;
    }

    public long getMUxIconConfig() {
        return mUxIconConfig;
    }

    public void setIconScale(double iconScale) {
        mPreViewIconScale = iconScale;
    }

    public void setMIconConfig(IconConfig iconConfig) {
        mIconConfig = iconConfig;
    }

    public void setMIconSingleColor(String iconSingleColor) {
        mIconSingleColor = iconSingleColor;
    }

    public void setMUxIconConfig(long uxIconConfig) {
        mUxIconConfig = uxIconConfig;
    }

    /**
     * The preview scale is left out of this text.
     */
    @Override
    public String toString() {
        return "DesktopIconStyle{" +
                "mIconSingleColor=" + mIconSingleColor +
                ", mUxIconConfig=" + mUxIconConfig +
                ", mIconConfig=" + mIconConfig +
                '}';
    }
}
