/*
 * Room type converters that store ResourceType as its int code, an IntArray as a JSON string
 * through GsonUtil, and a UrlSet as one semicolon-joined string, each with a matching reverse.
 */
package com.oplus.wallpapers.core.data.model.db

import androidx.room.TypeConverter

import com.oplus.backup.sdk.common.utils.GsonUtil
import com.oplus.wallpapers.core.data.model.bean.UrlSet
import com.oplus.wallpapers.rely.ResourceType

private const val DIVIDER_URL = ';'
private const val URL_SET_SIZE = 2

class InspirationThemeDataBaseConverter {
    // 整形转枚举
    @TypeConverter
    fun fromIntToResourceType(value: Int): ResourceType =
        ResourceType.entries.first { it.type == value }

    // 枚举转整形
    @TypeConverter
    fun fromResourceTypeToInt(type: ResourceType) = type.type

    // 数组转 JSON
    @TypeConverter
    fun fromIntArrayToString(value: IntArray?) = value?.let {
        GsonUtil.toJson(it)
    } ?: ""

    // JSON 转数组
    @TypeConverter
    fun fromStringToIntArray(value: String?) = value?.let {
        GsonUtil.fromJson(it, IntArray::class.java)
    }

    // UrlSet 转 String
    @TypeConverter
    fun fromUrlSetToStr(urls: UrlSet?) = urls?.run {
        // With no auto URL only manual is stored, so reading it back yields a single part and a
        // UrlSet with manual only; auto "a", manual "b" becomes "a;b".
        if (this.auto == null) {
            manual
        } else {
            "$auto$DIVIDER_URL$manual"
        }
    }

    // String 转 UrlSet
    @TypeConverter
    fun fromStrToUrlSet(str: String?) = str?.split(DIVIDER_URL)?.run {
        // Splitting "a;b" gives two parts, so auto "a" and manual "b"; any parts after the second
        // are dropped.
        if (size >= URL_SET_SIZE) {
            UrlSet(auto = this[0], manual = this[1])
        } else {
            UrlSet(manual = this[0])
        }
    }
}
