package com.oplus.wallpapers.restore.devices

import com.google.gson.reflect.TypeToken
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

/** 反序列化主题列表所用的类型 */
class ThemeListTypeToken: TypeToken<List<InspirationThemeData>>()
