/*
 * Gson type token for a HashMap mapping strings to strings.
 */
package com.oplus.wallpapers.backup

import com.google.gson.reflect.TypeToken
import java.util.HashMap

internal class StringMapTypeToken : TypeToken<HashMap<String, String>>()
