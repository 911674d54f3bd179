// Stand-in for the maker's AI unit vision SDK helper CompatSupport: finds the older OCR/label service on the device.
package com.oplus.aiunit.vision

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

object CompatSupport {
    const val OCR_SERVICE_ACTION = "coloros.intent.action.OCR_SERVICE"
    const val OCR_SERVICE_PACKAGE = "com.coloros.ocrservice"

    /** The OCR service component, or null when the device has none. */
    @JvmStatic
    fun findOcrService(context: Context): ResolveInfo? =
        context.packageManager.queryIntentServices(Intent(OCR_SERVICE_ACTION).setPackage(OCR_SERVICE_PACKAGE), 0).firstOrNull()

    /** The OCR engine (same service) used for prediction, or null. */
    @JvmStatic
    fun findOcrEngine(context: Context): ResolveInfo? = findOcrService(context)

    @JvmStatic
    fun isSubjectSupported(context: Context): Boolean = findOcrService(context) != null

    /** An explicit intent for binding the OCR service, or null when it is missing. */
    @JvmStatic
    fun createExplicitIntent(context: Context): Intent? {
        val info = findOcrService(context)?.serviceInfo ?: return null
        return Intent(OCR_SERVICE_ACTION).setComponent(ComponentName(info.packageName, info.name))
    }
}
