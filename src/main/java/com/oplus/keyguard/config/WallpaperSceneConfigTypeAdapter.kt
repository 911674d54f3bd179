/*
 * Converts a WallpaperBitmapOption to and from a JSON object with four integer fields. The
 * optional constructor argument is written out when write gets null, and it is the base for read.
 * read starts from zeros, overlays that argument, then overlays each recognised key in the input,
 * skipping the rest. Fields missing from the JSON keep the default or zero. For example,
 * {"wallpaperScene":2} with no default gives (0, 0, 0, 2).
 */
package com.oplus.keyguard.config

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class WallpaperSceneConfigTypeAdapter(private val wallpaperBitmapOption: WallpaperBitmapOption? = null) :
    TypeAdapter<WallpaperBitmapOption>() {
    override fun write(out: JsonWriter?, value: WallpaperBitmapOption?) {
        if (out != null) {
            // The fallback chain means an object is always written, never a JSON null.
            val v = value ?: wallpaperBitmapOption ?: WallpaperBitmapOption()
            out.beginObject()
                .name("wallpaperColor").value(v.wallpaperColor)
                .name("darkWallpaperColor").value(v.darkWallpaperColor)
                .name("lightWallpaperColor").value(v.lightWallpaperColor)
                .name("wallpaperScene").value(v.wallpaperScene)
                .endObject()
        }
    }

    override fun read(input: JsonReader?): WallpaperBitmapOption {
        // This local has the same name as the constructor property, which is why the property is
        // reached through this below.
        val wallpaperBitmapOption: WallpaperBitmapOption
        var wallpaperColor = 0
        var darkWallpaperColor = 0
        var lightWallpaperColor = 0
        var wallpaperScene = 0
        // Writing this. here refers to the adapter's default option, not the local declared above.
        this.wallpaperBitmapOption?.let {
            wallpaperColor = it.wallpaperColor
            darkWallpaperColor = it.darkWallpaperColor
            lightWallpaperColor = it.lightWallpaperColor
            wallpaperScene = it.wallpaperScene
        }
        // With a null reader, the default or zero values are returned without parsing.
        input?.let {
            it.beginObject()
            while (it.hasNext()) {
                when (it.nextName()) {
                    "wallpaperColor" -> {
                        wallpaperColor = it.nextInt()
                    }
                    "darkWallpaperColor" -> {
                        darkWallpaperColor = it.nextInt()
                    }
                    "lightWallpaperColor" -> {
                        lightWallpaperColor = it.nextInt()
                    }
                    "wallpaperScene" -> {
                        wallpaperScene = it.nextInt()
                    }
                    else -> {
                        // Unknown keys are skipped so the reader stays in step and extra fields
                        // are tolerated.
                        it.skipValue()
                    }
                }
            }
            it.endObject()
        }
        wallpaperBitmapOption = WallpaperBitmapOption(
            wallpaperColor,
            darkWallpaperColor,
            lightWallpaperColor,
            wallpaperScene
        )
        return wallpaperBitmapOption
    }
}
