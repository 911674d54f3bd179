/*
 * Turns restore JSON into HomeWallpaperStyle and LockWallpaperStyle objects for Gson. The shared
 * deserializeFields copies matching JSON members into an entity's fields by reflection. Each
 * subclass then builds a PlayableMediaDBEntity from flat live-photo keys when its URI key is
 * present. A null JSON element yields a default-constructed style.
 */
package com.oplus.wallpapers.backup

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.oplus.wallpapers.core.data.model.bean.PlayableMediaDBEntity
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.rely.utils.LogUtils
import java.lang.reflect.Type

abstract class WallpaperRestoreDeserializer<T> : JsonDeserializer<T> {

    companion object {
        private const val TAG = "WallpaperRestoreDeserializer"
    }

    fun deserializeFields(jsonObject: JsonObject, entity:Any){
        entity.javaClass.declaredFields.forEach { field ->
            val serializedName = field.getAnnotation(SerializedName::class.java)
            val realField = mutableListOf<String>()
            serializedName?.let {
                realField.add(it.value)
            }
            serializedName?.alternate?.let {
                realField.addAll(it)
            }
            realField.add(field.name)
            realField.forEach{
                val jsonVal = jsonObject[it]
                jsonVal?.apply {
                    // Needed to write private fields; each key is parsed with a fresh Gson against
                    // the field's generic type.
                    field.isAccessible = true
                    try {
                        field.set(entity, Gson().fromJson(this, field.genericType))
                    }catch (e: Exception){
                        LogUtils.e(TAG, "deserializerFields error:${e.message}")
                    }
                }
            }
        }
    }

    class HomeWallpaperStyleDeserializer : WallpaperRestoreDeserializer<HomeWallpaperStyle>() {

        companion object {}

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): HomeWallpaperStyle {
            val homeWallpaperStyle = HomeWallpaperStyle()
            json?.asJsonObject?.let { jsonObject ->
                deserializeFields(jsonObject, homeWallpaperStyle)
                // The live-photo entity is built only when homeLivePhotoUri exists; otherwise
                // playableMediaDBEntity keeps whatever deserializeFields or the constructor left.
                jsonObject["homeLivePhotoUri"]?.let {
                    val homeLivePhotoUri = it.asString ?: ""
                    // The boolean flag is stored as an int: true gives 1, and false or missing
                    // gives 0. A missing open flag defaults to false and missing strings default
                    // to empty.
                    val isHomeOLivePhoto = jsonObject["isHomeOLivePhoto"]?.asBoolean?.let { flag -> if (flag) 1 else 0 } ?: 0
                    val homeLivePhotoOli = jsonObject["homeOliveIsOpen"]?.asBoolean ?: false
                    val homeLivePhotoImageUri = jsonObject["homeLivePhotoImageUri"]?.asString ?: ""
                    val homeLivePhotoMatrix = jsonObject["homeLivePhotoMatrix"]?.asString ?: ""
                    homeWallpaperStyle.playableMediaDBEntity = PlayableMediaDBEntity(
                        homeLivePhotoUri,
                        isHomeOLivePhoto,
                        homeLivePhotoOli,
                        homeLivePhotoImageUri,
                        homeLivePhotoMatrix
                    )
                }
            }
            return homeWallpaperStyle
        }
    }

    class LockWallpaperStyleDeserializer : WallpaperRestoreDeserializer<LockWallpaperStyle>() {

        companion object {}

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): LockWallpaperStyle {
            val lockWallpaperStyle = LockWallpaperStyle()
            json?.asJsonObject?.let { jsonObject ->
                deserializeFields(jsonObject, lockWallpaperStyle)
                // Mirrors the home case with lock-prefixed keys. For example,
                // {"lockLivePhotoUri":"u","isLockOLivePhoto":true} gives an entity with uri u,
                // flag 1, open false, and an empty image URI and matrix.
                jsonObject["lockLivePhotoUri"]?.let {
                    val lockLivePhotoUri = it.asString ?: ""
                    val isLockOLivePhoto = jsonObject["isLockOLivePhoto"]?.asBoolean?.let { flag -> if (flag) 1 else 0 } ?: 0
                    val lockLivePhotoOli = jsonObject["lockOliveIsOpen"]?.asBoolean ?: false
                    val lockLivePhotoImageUri = jsonObject["lockLivePhotoImageUri"]?.asString ?: ""
                    val lockLivePhotoMatrix = jsonObject["lockLivePhotoMatrix"]?.asString ?: ""
                    lockWallpaperStyle.playableMediaDBEntity = PlayableMediaDBEntity(
                        lockLivePhotoUri,
                        isLockOLivePhoto,
                        lockLivePhotoOli,
                        lockLivePhotoImageUri,
                        lockLivePhotoMatrix
                    )
                }
            }
            return lockWallpaperStyle
        }
    }
}
