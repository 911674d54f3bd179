/*
 * Persists the latest scene label and score as strings in shared preferences; loadSceneInfo writes
 * them, and the getters return "0" when nothing is stored.
 */
package com.oplus.wallpapers.core.ability.aiunit

import android.content.Context
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil

fun Context.getSceneLabel(): String {
    return SharedPrefsUtil.getString(this, "key_ai_matting_galley_label", "0")
}

fun Context.getSceneScore(): String {
    return SharedPrefsUtil.getString(this, "key_ai_matting_galley_score", "0")
}

fun Context.saveSceneInfo(label: String, score: String) {
    SharedPrefsUtil.putString(this, "key_ai_matting_galley_label", label)
    SharedPrefsUtil.putString(this, "key_ai_matting_galley_score", score)
}
