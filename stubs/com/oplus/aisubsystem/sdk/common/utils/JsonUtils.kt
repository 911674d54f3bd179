// Stand-in for the maker's AI subsystem SDK helper toJson: any object to its JSON text through Gson.
package com.oplus.aisubsystem.sdk.common.utils

import com.google.gson.Gson

private val gson = Gson()

fun Any.toJson(): String = gson.toJson(this)
