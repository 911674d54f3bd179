/*
 * Glide loading and outline helpers for image views. loadInto picks a load target based on wide
 * color gamut support, and setSmoothCorners clips a view to smooth rounded corners.
 */
package com.oplus.wallpapers.core.base.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.oplus.graphics.OplusOutline;
import com.oplus.wallpapers.core.base.framework.ImageViewTarget;
import com.oplus.wallpapers.rely.utils.AppFeatureUtil;

public abstract class ImageLoadUtils {
   public static void loadInto(RequestBuilder builder, ImageView view) {
      if (AppFeatureUtil.isWideColorGamutSupported(view.getContext())) {
         // Wide-color-gamut devices load through the project's ImageViewTarget with waitForLayout
         // applied; other devices use Glide's standard view target.
         builder.into(new ImageViewTarget(view).waitForLayout());
      } else {
         builder.into(view);
      }
   }

   public static void setSmoothCorners(ImageView view, final float radius, final float weight) {
      // The outline is built from the view's size each time it is requested, so it follows later
      // resizes.
      view.setOutlineProvider(new ViewOutlineProvider() {
         @Override
         public void getOutline(View outlineView, Outline outline) {
            (new OplusOutline(outline)).setSmoothRoundRect(0, 0, outlineView.getWidth(), outlineView.getHeight(), radius, weight);
         }
      });
      view.setClipToOutline(true);
      // Makes the provider run now rather than waiting for the next size change.
      view.invalidateOutline();
   }
}
