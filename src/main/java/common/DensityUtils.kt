/*
 * Compares the display's physical density with the density the app's resources were scaled with,
 * so callers can scale sizes by the difference.
 */
package common

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object DensityUtils {

    /**
     * Ratio of the real display density to the density the resources were scaled with; 1 when
     * both are the same.
     */
    @Suppress("DEPRECATION")
    fun getDensityScale(context: Context): Float {
        val real = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(real)
        return real.density / context.resources.displayMetrics.density
    }
}
