/*
 * Groups the arguments of OdinHeaderTools.init into one value; isSellMode feeds its specialModel
 * flag.
 */
package com.oplus.aiunit.aikit.base.http.utils

import android.content.Context

data class OdinHeaderConfig(
    val context: Context,
    val aiunitVersion: String,
    val aiunitPlgVersion: String,
    val appPackageName: String,
    val appTag: String,
    val isSellMode: Boolean = false,
    val bc: String? = null
)
