/*
 * Carries a template's detail fields across Android Parcel boundaries and converts them back into
 * a TemplateDetail. writeToParcel and the CREATOR handle the fields in one fixed sequence, so both
 * must change together. Reordering or adding a field on one side shifts every later read. The
 * Boolean and the nullable Long are encoded with int flags because a Parcel is read back purely by
 * position.
 */
package com.oplus.wallpapers.core.data.inspiration.bean

import android.os.Parcel
import android.os.Parcelable

data class TemplateDetailParcelable(
    val clockInfo: String?,
    var wallpaper: String,
    var aiImage: String,
    val difference: String?,
    var previewZipPath: String?,
    val previewSimplified: String,
    val previewTraditional: String,
    val previewEng: String,
    val previewSimplifiedLand: String?,
    val previewTraditionalLand: String?,
    val previewEngLand: String?,
    var inspirationTypeName: String?,
    val inspirationThemeName: String,
    var isOnlineTheme: Boolean,
    val onlineThemeId: String?,
    var playableMediaUri: String?,
    var playableMediaType: Int = 0,
    var videoDepthMediaUri: String?,
    val fileSize: Long?,
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism looks
         * up by that name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<TemplateDetailParcelable> {
            // Reads must mirror writeToParcel one for one. The !! reads throw if a null arrives
            // for a non-null property, for example when the parcel came from a writer with a
            // different field order.
            override fun createFromParcel(parcel: Parcel) = TemplateDetailParcelable(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )

            // Creates an empty array of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<TemplateDetailParcelable?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        // Zero signals that the contents hold no file descriptors.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(clockInfo)
        parcel.writeString(wallpaper)
        parcel.writeString(aiImage)
        parcel.writeString(difference)
        parcel.writeString(previewZipPath)
        parcel.writeString(previewSimplified)
        parcel.writeString(previewTraditional)
        parcel.writeString(previewEng)
        parcel.writeString(previewSimplifiedLand)
        parcel.writeString(previewTraditionalLand)
        parcel.writeString(previewEngLand)
        parcel.writeString(inspirationTypeName)
        parcel.writeString(inspirationThemeName)
        // The Boolean is stored as 1 or 0 and restored with != 0.
        parcel.writeInt(if (isOnlineTheme) 1 else 0)
        parcel.writeString(onlineThemeId)
        parcel.writeString(playableMediaUri)
        parcel.writeInt(playableMediaType)
        parcel.writeString(videoDepthMediaUri)
        // fileSize is written as a presence flag followed by the value. A null writes only 0,
        // while 2048 writes 1 and then 2048, which matches the conditional read in
        // createFromParcel.
        fileSize?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
    }

    /**
     * Maps every field across as is, except onlineThemeId, where null becomes an empty string.
     */
    fun toTemplateDetail(): TemplateDetail {
        return TemplateDetail(
            clockInfo = clockInfo,
            wallpaper = wallpaper,
            aiImage = aiImage,
            difference = difference,
            previewZipPath = previewZipPath,
            previewSimplified = previewSimplified,
            previewTraditional = previewTraditional,
            previewEng = previewEng,
            previewSimplifiedLand = previewSimplifiedLand,
            previewTraditionalLand = previewTraditionalLand,
            previewEngLand = previewEngLand,
            inspirationTypeName = inspirationTypeName,
            inspirationThemeName = inspirationThemeName,
            isOnlineTheme = isOnlineTheme,
            onlineThemeId = onlineThemeId ?: "",
            playableMediaUri = playableMediaUri,
            playableMediaType = playableMediaType,
            videoDepthMediaUri = videoDepthMediaUri,
            fileSize = fileSize
        )
    }
}
