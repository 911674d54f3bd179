/*
 * Builder hands the bitmap to the AndroidX palette's asynchronous generate call. It copies each
 * resulting swatch's colour and pixel count into this class's own Swatch, which adds a lazily
 * cached HSL form. The listener always receives a new Palette built from that copy.
 */
package com.daltedor.paletteengine.graphics;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour swatches picked from a bitmap by the AndroidX palette; a swatch can be marked as the
 * merged grey one ({@link Swatch#luck}).
 */
public final class Palette {
    /**
     * Held as given and returned directly by getSwatches, so changes made through that list show
     * up here.
     */
    private final List<Swatch> mSwatches;

    private Palette(List<Swatch> swatches) {
        mSwatches = swatches;
    }

    @NonNull
    public List<Swatch> getSwatches() {
        return mSwatches;
    }

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    public static final class Builder {
        private final Bitmap mBitmap;

        public Builder(@NonNull Bitmap bitmap) {
            mBitmap = bitmap;
        }

        /** Picks the swatches off the calling thread and hands them to the listener. */
        public void generate(@NonNull PaletteAsyncListener listener) {
            androidx.palette.graphics.Palette.from(mBitmap).generate(palette -> {
                List<Swatch> swatches = new ArrayList<>();
                // A null result from the library yields an empty swatch list, not a null palette.
                if (palette != null) {
                    for (androidx.palette.graphics.Palette.Swatch swatch : palette.getSwatches()) {
                        swatches.add(new Swatch(swatch.getRgb(), swatch.getPopulation()));
                    }
                }
                listener.onGenerated(new Palette(swatches));
            });
        }
    }

    public static final class Swatch {
        private final int mRgb;
        private final int mPopulation;
        private float[] mHsl;
        /**
         * Public and mutable; it is false unless code outside this class sets it, and nothing here
         * reads it.
         */
        public boolean luck;

        public Swatch(int rgb, int population) {
            mRgb = rgb;
            mPopulation = population;
        }

        public int getRgb() {
            return mRgb;
        }

        public int getPopulation() {
            return mPopulation;
        }

        @NonNull
        public float[] getHsl() {
            // Computed on the first call and cached; the same array is returned each time, so
            // writing into it changes later results.
            if (mHsl == null) {
                mHsl = new float[3];
                ColorUtils.colorToHSL(mRgb, mHsl);
            }
            return mHsl;
        }
    }
}
