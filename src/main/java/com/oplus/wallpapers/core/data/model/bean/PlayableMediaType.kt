/*
 * Defines a closed set of four playable wallpaper media kinds, each a singleton carrying an
 * integer code and a string name, and lets each one pass through an Android Parcel. Every
 * singleton writes one placeholder int, and its creator reads that int back and returns the same
 * singleton, so no field values cross the parcel. The companion maps a nullable integer code to
 * either the singleton or its name, falling back to the None kind for null or unknown codes.
 */
package com.oplus.wallpapers.core.data.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 *    Classify playable wallpaper types
 *
 *    @see [PLAYABLE_MEDIA_TYPE_NONE]
 *    @see [PLAYABLE_MEDIA_TYPE_LIVE_PHOTO]
 *    @see [PLAYABLE_MEDIA_TYPE_VIDEO]
 *    @see [PLAYABLE_MEDIA_TYPE_BUILTIN_MIX]
 */
sealed class PlayableMediaType(val mediaCode: Int, val mediaType: String) : Parcelable {

    /**
     *    None type
     */
    data object PLAYABLE_MEDIA_TYPE_NONE : PlayableMediaType(CODE_PLAYABLE_MEDIA_TYPE_NONE, NAME_PLAYABLE_MEDIA_TYPE_NONE) {

        /**
         * Writes only a fixed marker int, so the code and name are never stored; identity comes
         * from which creator reads the parcel, not from written fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        /**
         * Nothing special such as a file descriptor is written, so the content flags are zero.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * JvmField exposes CREATOR as a static field on the object's class, which is where the
         * Android Parcelable machinery looks it up by reflection.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<PLAYABLE_MEDIA_TYPE_NONE> {
            override fun createFromParcel(parcel: Parcel): PLAYABLE_MEDIA_TYPE_NONE {
                // Consumes the marker int written by writeToParcel so the parcel position stays
                // aligned for whatever is read next; the value itself is ignored.
                parcel.readInt()
                // Returns the existing singleton rather than a new instance, so equality checks
                // and when branches still match after unparceling.
                return PLAYABLE_MEDIA_TYPE_NONE
            }

            override fun newArray(size: Int): Array<PLAYABLE_MEDIA_TYPE_NONE?> {
                // Elements start as null, matching the nullable element type the Creator contract
                // allows.
                return arrayOfNulls(size)
            }
        }
    }

    /**
     *    Live photo type
     */
    data object PLAYABLE_MEDIA_TYPE_LIVE_PHOTO : PlayableMediaType(CODE_PLAYABLE_MEDIA_TYPE_LIVE_PHOTO, NAME_PLAYABLE_TYPE_LIVE_PHOTO) {

        /**
         * Same one-int marker layout as the None kind; its creator must read back exactly one int.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PLAYABLE_MEDIA_TYPE_LIVE_PHOTO> {
            override fun createFromParcel(parcel: Parcel): PLAYABLE_MEDIA_TYPE_LIVE_PHOTO {
                parcel.readInt()
                return PLAYABLE_MEDIA_TYPE_LIVE_PHOTO
            }

            override fun newArray(size: Int): Array<PLAYABLE_MEDIA_TYPE_LIVE_PHOTO?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     *    Vedio type
     */
    data object PLAYABLE_MEDIA_TYPE_VIDEO : PlayableMediaType(CODE_PLAYABLE_MEDIA_TYPE_VIDEO, NAME_PLAYABLE_MEDIA_TYPE_VIDEO) {

        /**
         * Same one-int marker layout, paired with the single read in its creator.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PLAYABLE_MEDIA_TYPE_VIDEO> {
            override fun createFromParcel(parcel: Parcel): PLAYABLE_MEDIA_TYPE_VIDEO {
                parcel.readInt()
                return PLAYABLE_MEDIA_TYPE_VIDEO
            }

            override fun newArray(size: Int): Array<PLAYABLE_MEDIA_TYPE_VIDEO?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     *    Mix type
     */
    data object PLAYABLE_MEDIA_TYPE_BUILTIN_MIX : PlayableMediaType(CODE_PLAYABLE_MEDIA_TYPE_BUILTIN_MIX, NAME_PLAYABLE_MEDIA_TYPE_BUILTIN_MIX) {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PLAYABLE_MEDIA_TYPE_BUILTIN_MIX> {
            override fun createFromParcel(parcel: Parcel): PLAYABLE_MEDIA_TYPE_BUILTIN_MIX {
                parcel.readInt()
                return PLAYABLE_MEDIA_TYPE_BUILTIN_MIX
            }

            override fun newArray(size: Int): Array<PLAYABLE_MEDIA_TYPE_BUILTIN_MIX?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Codes 0 to 3 are the inputs the two factory functions below recognise; a new kind needs its
     * own code here and a matching branch in both when blocks.
     */
    companion object {

        /**
         *    Code of None playable type
         */
        const val CODE_PLAYABLE_MEDIA_TYPE_NONE = 0

        /**
         *    Code of Live photo playable type
         */
        const val CODE_PLAYABLE_MEDIA_TYPE_LIVE_PHOTO = 1

        /**
         *    Code of Vedio playable type
         */
        const val CODE_PLAYABLE_MEDIA_TYPE_VIDEO = 2

        /**
         *    Code of Builtin mix playable type
         */
        const val CODE_PLAYABLE_MEDIA_TYPE_BUILTIN_MIX = 3

        /**
         *    Name of None playable type
         */
        private const val NAME_PLAYABLE_MEDIA_TYPE_NONE = ""

        /**
         *    Name of Live photo playable type
         */
        private const val NAME_PLAYABLE_TYPE_LIVE_PHOTO = "live_photo"

        /**
         *    Name of Vedio playable type
         */
        private const val NAME_PLAYABLE_MEDIA_TYPE_VIDEO = "video"

        /**
         *    Name of Mix playable type
         */
        private const val NAME_PLAYABLE_MEDIA_TYPE_BUILTIN_MIX = "builtInMix"

        /**
         * Maps a code to its singleton, e.g. 2 gives the video kind; null and any code outside 0
         * to 3, such as 7, fall back to the None kind instead of throwing.
         */
        fun createPlayableMediaType(mediaCode: Int?): PlayableMediaType {
            return when (mediaCode) {
                CODE_PLAYABLE_MEDIA_TYPE_NONE -> PLAYABLE_MEDIA_TYPE_NONE
                CODE_PLAYABLE_MEDIA_TYPE_LIVE_PHOTO -> PLAYABLE_MEDIA_TYPE_LIVE_PHOTO
                CODE_PLAYABLE_MEDIA_TYPE_VIDEO -> PLAYABLE_MEDIA_TYPE_VIDEO
                CODE_PLAYABLE_MEDIA_TYPE_BUILTIN_MIX -> PLAYABLE_MEDIA_TYPE_BUILTIN_MIX
                else -> PLAYABLE_MEDIA_TYPE_NONE
            }
        }

        /**
         * Looks up the name by its own table rather than reading mediaType, so it must stay in
         * step with the constructor arguments; e.g. 3 gives builtInMix, while null or unknown
         * codes give the None name.
         */
        fun createPlayableMediaString(mediaCode: Int?): String {
            return when (mediaCode) {
                CODE_PLAYABLE_MEDIA_TYPE_NONE -> NAME_PLAYABLE_MEDIA_TYPE_NONE
                CODE_PLAYABLE_MEDIA_TYPE_LIVE_PHOTO -> NAME_PLAYABLE_TYPE_LIVE_PHOTO
                CODE_PLAYABLE_MEDIA_TYPE_VIDEO -> NAME_PLAYABLE_MEDIA_TYPE_VIDEO
                CODE_PLAYABLE_MEDIA_TYPE_BUILTIN_MIX -> NAME_PLAYABLE_MEDIA_TYPE_BUILTIN_MIX
                else -> NAME_PLAYABLE_MEDIA_TYPE_NONE
            }
        }
    }
}
