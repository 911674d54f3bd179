// Stands in for the glue Glide's annotation processor generates for the app's @GlideModule: the processor's other outputs (ThemeEditRequest*) are already in the tree, so running it would make them twice.
package com.bumptech.glide;

import android.content.Context;
import com.oplus.wallpapers.business.themeedit.toolkit.glide.WallpaperCustomGlideModule;

final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final WallpaperCustomGlideModule appGlideModule = new WallpaperCustomGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }
}
