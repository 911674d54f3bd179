/*
 * Declares the preview contract for an always-on-display template. It covers the views the
 * template exposes, namely the container, clock, photo frame, fingerprint and card layers. It also
 * covers the bitmap steps used to build its image, from loading and scaling a photo wallpaper to
 * composing layers. The asynchronous bitmap methods take a Continuation and return Object, which
 * is how suspending calls look from Java. DefaultImpls holds static default bodies, including
 * argument-default bridges and a refresh chain in which onRefreshDefault calls refresh, which
 * calls refreshAodClock.
 */
package com.oplus.wallpapers.business.themeedit.template.aod;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oplus.keyguard.OplusKeyguardStyleClock;
import com.oplus.wallpapers.arch.core.edit.template.TemplateView;

import kotlin.coroutines.Continuation;

public interface AodTemplate extends TemplateView {

    public static abstract class DefaultImpls {
        /**
         * These are the defaults unless an implementer overrides them: enabled true, editing
         * false, index -1 and active false. The setActive and setVisible bodies keep no state, so
         * isActive stays false.
         */
        public static boolean isEnabled(AodTemplate aodTemplate) {
            return true;
        }

        public static boolean isEditing(AodTemplate aodTemplate) {
            return false;
        }

        public static int getIndex(AodTemplate aodTemplate) {
            return -1;
        }

        public static void setActive(AodTemplate aodTemplate, boolean active) {
            // TemplateView's default does nothing.
        }

        public static boolean isActive(AodTemplate aodTemplate) {
            return false;
        }

        public static void setVisible(AodTemplate aodTemplate, boolean visible) {
            // TemplateView's default does nothing.
        }

        public static ViewGroup.LayoutParams createLayoutParams(AodTemplate aodTemplate, int width, int height) {
            return new ViewGroup.LayoutParams(width, height);
        }

        // Fills in default arguments for the bits set in mask.
        public static Object generatePhotoFrameAodBitmap$default(AodTemplate aodTemplate, boolean wallpaperBlur, int blurRadius, boolean resBitmap, Continuation continuation, int mask, Object handler) {
            // A non-null handler marks a super call, which these bridges reject before reading any
            // argument.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: generatePhotoFrameAodBitmap");
            }
            // Bits 1 and 4 reset wallpaperBlur and resBitmap to false, while blurRadius is passed
            // as given whatever the mask. So mask 5 with (true, 8, true) calls (false, 8, false).
            return aodTemplate.generatePhotoFrameAodBitmap((mask & 1) != 0 ? false : wallpaperBlur, blurRadius, (mask & 4) != 0 ? false : resBitmap, continuation);
        }

        // Fills in default arguments for the bits set in mask.
        public static Object loadPhotoWallpaperBitmap$default(AodTemplate aodTemplate, boolean wallpaperBlur, int blurRadius, boolean resBitmap, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadPhotoWallpaperBitmap");
            }
            // Here bit 2 also resets blurRadius to 1, so mask 7 with (true, 8, true) calls
            // loadPhotoWallpaperBitmap(false, 1, false).
            return aodTemplate.loadPhotoWallpaperBitmap((mask & 1) != 0 ? false : wallpaperBlur, (mask & 2) != 0 ? 1 : blurRadius, (mask & 4) != 0 ? false : resBitmap, continuation);
        }

        /**
         * An implementation that overrides refreshAodClock changes what both refresh entry points
         * do.
         */
        public static void onRefreshDefault(AodTemplate aodTemplate) {
            aodTemplate.refresh();
        }

        public static void refresh(AodTemplate aodTemplate) {
            aodTemplate.refreshAodClock();
        }
    }

    Bitmap createAodBitmap(Context context, float scale);

    Object generatePhotoFrameAodBitmap(boolean wallpaperBlur, int blurRadius, boolean resBitmap, Continuation continuation);

    OplusKeyguardStyleClock getAodClock();

    OplusKeyguardStyleClock getClockStyle();

    FrameLayout getAodContainer();

    FrameLayout getPhotoFrameView();

    /** The fingerprint icon preview layer of the AOD card. */
    FrameLayout getFingerprintView();

    View getCardView();

    int getTemplateType();

    View getAodView();

    Object loadPhotoWallpaperBitmap(boolean wallpaperBlur, int blurRadius, boolean resBitmap, Continuation continuation);

    Bitmap scaleBitmap(Bitmap bitmap, float scale);

    Bitmap composeBitmap(Context context, Bitmap base, Bitmap bitmap, boolean isColorEngine);

    void refreshAodClock();
}
