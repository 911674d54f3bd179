/*
 * Immutable holder for seven stroke parameters: offsets, scales, blur strength, color and front
 * blur strength. Instances are compared, hashed and printed by value, so two with equal fields
 * behave the same in equality checks and as map keys.
 */
package com.oplus.keyguard.color;

public final class StrokeBaseConfig {
    private final float blurStrength;
    private final int color;
    private final float frontBlurStrength;
    private final float offsetX;
    private final float offsetY;
    private final float scaleX;
    private final float scaleY;

    /**
     * Arguments are positional, and their order differs from the field declarations: blurStrength
     * follows the offsets and scales, and color sits between the two blur strengths.
     */
    public StrokeBaseConfig(float offsetX, float offsetY, float scaleX, float scaleY, float blurStrength, int color, float frontBlurStrength) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.blurStrength = blurStrength;
        this.color = color;
        this.frontBlurStrength = frontBlurStrength;
    }

    public final float getBlurStrength() {
        return this.blurStrength;
    }

    public final int getColor() {
        return this.color;
    }

    public final float getFrontBlurStrength() {
        return this.frontBlurStrength;
    }

    public final float getOffsetX() {
        return this.offsetX;
    }

    public final float getOffsetY() {
        return this.offsetY;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StrokeBaseConfig)) {
            return false;
        }
        StrokeBaseConfig that = (StrokeBaseConfig) other;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which matches
        // the bit-based Float.hashCode used below.
        return Float.compare(this.offsetX, that.offsetX) == 0 && Float.compare(this.offsetY, that.offsetY) == 0 && Float.compare(this.scaleX, that.scaleX) == 0 && Float.compare(this.scaleY, that.scaleY) == 0 && Float.compare(this.blurStrength, that.blurStrength) == 0 && this.color == that.color && Float.compare(this.frontBlurStrength, that.frontBlurStrength) == 0;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31 in constructor order; int overflow wraps, and equal
        // objects get equal hashes.
        return (((((((((((Float.hashCode(this.offsetX) * 31) + Float.hashCode(this.offsetY)) * 31) + Float.hashCode(this.scaleX)) * 31) + Float.hashCode(this.scaleY)) * 31) + Float.hashCode(this.blurStrength)) * 31) + Integer.hashCode(this.color)) * 31) + Float.hashCode(this.frontBlurStrength);
    }

    @Override
    public String toString() {
        // Lists the fields in constructor order, with color printed as a signed decimal int.
        return "StrokeBaseConfig(offsetX=" + this.offsetX + ", offsetY=" + this.offsetY + ", scaleX=" + this.scaleX + ", scaleY=" + this.scaleY + ", blurStrength=" + this.blurStrength + ", color=" + this.color + ", frontBlurStrength=" + this.frontBlurStrength + ")";
    }
}
