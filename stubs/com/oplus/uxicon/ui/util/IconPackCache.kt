// Stand-in for the maker's icon library class IconPackCache: reads a third-party icon pack's appfilter (res/xml/appfilter or assets/appfilter.xml, entries <item component="ComponentInfo{pkg/cls}" drawable="name"/>) into its drawable items and a component -> item map.
package com.oplus.uxicon.ui.util

import android.content.ComponentName
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.Xml
import org.xmlpull.v1.XmlPullParser

class IconPackCache(private val packageName: String, private val resources: Resources) {

    /** One drawable of the pack; resId is -1 until it is looked up by name. */
    class IconPackItem(@JvmField val name: String, @JvmField var resId: Int) {
        val iconName: String get() = name

        override fun equals(other: Any?) = other is IconPackItem && other.name == name
        override fun hashCode() = name.hashCode()
        override fun toString() = "IconPackItem($name, $resId)"
    }

    private val items = ArrayList<IconPackItem>()
    private val iconMap = HashMap<String, IconPackItem>()

    fun getItems(): ArrayList<IconPackItem> = items

    /** Keys are the component in short form (pkg/.cls) and, for its first entry, the package name. */
    fun getIconMap(): Map<String, IconPackItem> = iconMap

    fun load() {
        items.clear()
        iconMap.clear()
        val byName = LinkedHashMap<String, IconPackItem>()
        try {
            val parser = openAppFilter() ?: return
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && parser.name == "item") {
                    val drawable = parser.getAttributeValue(null, "drawable")
                    val component = parser.getAttributeValue(null, "component")
                    if (!drawable.isNullOrEmpty()) {
                        val item = byName.getOrPut(drawable) {
                            val id = resources.getIdentifier(drawable, "drawable", packageName)
                            IconPackItem(drawable, if (id > 0) id else -1)
                        }
                        parseComponent(component)?.let { cn ->
                            iconMap[cn.flattenToShortString()] = item
                            iconMap.putIfAbsent(cn.packageName, item)
                        }
                    }
                }
                event = parser.next()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to read appfilter of $packageName: $e")
        }
        items.addAll(byName.values)
    }

    private fun openAppFilter(): XmlPullParser? {
        val xmlId = resources.getIdentifier("appfilter", "xml", packageName)
        if (xmlId > 0) return resources.getXml(xmlId)
        return try {
            Xml.newPullParser().apply { setInput(resources.assets.open("appfilter.xml"), null) }
        } catch (e: Exception) {
            Log.w(TAG, "No appfilter in $packageName")
            null
        }
    }

    private fun parseComponent(component: String?): ComponentName? {
        if (component == null) return null
        val inner = component.removePrefix("ComponentInfo{").removeSuffix("}")
        return ComponentName.unflattenFromString(inner)
    }

    companion object {
        private const val TAG = "IconPackCache"

        /** The pack's drawable called [drawableName], or null when it has none. */
        @JvmStatic
        fun loadDrawable(resources: Resources, packageName: String, drawableName: String): Drawable? {
            val id = resources.getIdentifier(drawableName, "drawable", packageName)
            return if (id > 0) resources.getDrawable(id, null) else null
        }
    }
}
