/*
 * Reads a custom color pair for day and night from color XML files, falling back to a resource
 * color. getCustomColor returns the resource default for both modes when the day file is missing.
 * Otherwise it parses the day file first, then parses the night file with the day result as its
 * default, so a missing or unmatched night file copies the day color.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import android.graphics.Color

import com.oplus.wallpapers.rely.utils.IoUtils
import com.oplus.wallpapers.core.data.R
import com.oplus.wallpapers.core.data.constants.ColorConstants
import com.oplus.wallpapers.core.data.model.bean.UxCustomColor
import com.oplus.wallpapers.rely.utils.LogUtils

import java.io.File
import java.io.FileInputStream
import java.io.IOException

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object CustomColorXmlUtil {
    @JvmStatic
    fun getCustomColor(context: Context): UxCustomColor {
        val defaultColor = context.getColor(R.color.custom_color_circle_color)

        val customColorXmlPath: String = UxColorPaths.getCustomColorXmlPath()
        if (!File(customColorXmlPath).exists()) {
            return UxCustomColor(defaultColor, defaultColor)
        }
        val lightCustomColor = readColorFromXml(customColorXmlPath, defaultColor)
        // The night color falls back to the day color
        val darkCustomColor = readColorFromXml(UxColorPaths.getNightCustomColorXmlPath(), lightCustomColor)
        return UxCustomColor(lightCustomColor, darkCustomColor)
    }

    @JvmStatic
    private fun readColorFromXml(path: String, default: Int): Int {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        var outputColor = default
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(File(path))
            parser.setInput(inputStream, "UTF-8")
            var eventType = parser.eventType
            while (true) {
                if (eventType == XmlPullParser.END_DOCUMENT) {
                    break
                }
                // Only attribute index 0 is compared, so the key must be the tag's first
                // attribute.
                if (eventType == XmlPullParser.START_TAG && parser.name == "color" && parser.getAttributeValue(0) == ColorConstants.INSTANCE.couiSingleKeys.first()) {
                    eventType = parser.next()
                    if (eventType == XmlPullParser.TEXT) {
                        val color = parser.text
                        outputColor = Color.parseColor(color)
                        break
                    }
                }
                // Once the end of the document is reached, next is not called again and the check
                // at the loop top exits.
                if (eventType != XmlPullParser.END_DOCUMENT) {
                    eventType = parser.next()
                }
            }
        } catch (e: XmlPullParserException) {
            LogUtils.logError("CustomColorXmlUtil", "getCustomColor error: $e")
        } catch (e: IOException) {
            LogUtils.logError("CustomColorXmlUtil", "getCustomColor error: $e")
        } finally {
            IoUtils.closeQuietly(inputStream, "CustomColorXmlUtil")
        }
        return outputColor
    }

}
