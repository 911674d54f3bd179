// Stand-in for the settings library class MessageEntry: the description of an entrance the app asks the settings app to show.
package com.android.settingslib.messageentry

import android.content.ContentValues

class MessageEntry private constructor(val values: ContentValues) {

    class Builder(key: String, packageName: String) {
        private val values = ContentValues().apply {
            put("key", key)
            put("package_name", packageName)
        }

        fun titleResName(name: String) = apply { values.put("title_res_name", name) }

        fun moduleResName(name: String) = apply { values.put("module_res_name", name) }

        fun targetAction(action: String) = apply { values.put("target_action", action) }

        fun targetPackageName(name: String) = apply { values.put("target_package_name", name) }

        fun displayOrder(order: Int) = apply { values.put("display_order", order) }

        fun entrancePath(path: String) = apply { values.put("entrance_path", path) }

        fun build() = MessageEntry(ContentValues(values))
    }
}
