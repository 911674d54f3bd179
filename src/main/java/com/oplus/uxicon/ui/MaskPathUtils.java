/*
 * Produces android.graphics.Path icon masks, either parsed from SVG-style path-data string
 * resources or built as a smooth rounded rectangle spanning 0,0 to 150,150. getMaskPathForTag maps
 * a view tag to one of four resource shapes and sends every other tag to getDefaultMaskPath. Both
 * rounded-rectangle methods prefer the SmoothRoundRectBuilder result and parse the rectangle
 * path-data resource only when the builder returns null and resources are available.
 */
package com.oplus.uxicon.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;

import androidx.core.graphics.PathParser;

import com.oplus.uxicon.helper.ConfigHelper;
import com.oplus.uxicon.ui.util.SmoothRoundRectBuilder;

public abstract class MaskPathUtils {
    public static Path getMaskPathForTag(Context context, String tag) {
        String leafTag = context.getResources().getString(R.string.view_tag_leaf);
        String octagonTag = context.getResources().getString(R.string.view_tag_octagon);
        String stickerTag = context.getResources().getString(R.string.view_tag_sticker);
        String peculiarTag = context.getResources().getString(R.string.view_tag_peculiar);
        // Each tag string is read from resources and compared with equals, so a null tag throws
        // NullPointerException; a tag matching none of the four falls through to the default
        // rounded mask.
        return tag.equals(leafTag) ? PathParser.createPathFromPathData(context.getResources().getString(R.string.ux_icon_mask_leaf)) : tag.equals(octagonTag) ? PathParser.createPathFromPathData(context.getResources().getString(R.string.ux_icon_mask_octagon)) : tag.equals(stickerTag) ? PathParser.createPathFromPathData(context.getResources().getString(R.string.ux_icon_mask_sticker)) : tag.equals(peculiarTag) ? PathParser.createPathFromPathData(context.getResources().getString(R.string.ux_icon_mask_peculiar)) : getDefaultMaskPath(context.getResources());
    }

    public static Path getHyperellipticalMaskPath(Resources resources) {
        if (resources != null) {
            return PathParser.createPathFromPathData(resources.getString(R.string.ux_icon_mask_hyperelliptical));
        }
        return null;
    }

    public static Path getRoundedMaskPath(Resources resources, float radius) {
        Path createDefaultRoundRect = SmoothRoundRectBuilder.getInstance().createDefaultRoundRect(0.0f, 0.0f, 150.0f, 150.0f, radius);
        // When the builder returns null and resources is also null, there is nothing to fall back
        // to, so null is returned.
        return (createDefaultRoundRect != null || resources == null) ? createDefaultRoundRect : PathParser.createPathFromPathData(resources.getString(R.string.ux_icon_mask_recshape));
    }

    public static Path getDefaultMaskPath(Resources resources) {
        Path createDefaultRoundRect = SmoothRoundRectBuilder.getInstance().createDefaultRoundRect(0.0f, 0.0f, 150.0f, 150.0f, ConfigHelper.getSmoothCorner());
        return (createDefaultRoundRect != null || resources == null) ? createDefaultRoundRect : PathParser.createPathFromPathData(resources.getString(R.string.ux_icon_mask_recshape));
    }
}
