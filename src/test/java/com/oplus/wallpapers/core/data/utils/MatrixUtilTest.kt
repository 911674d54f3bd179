/*
 * Checks that on a fold device MatrixUtil applies the matrix stored for the main screen when the
 * main screen's lock wallpaper is asked for.
 */
package com.oplus.wallpapers.core.data.utils

import android.graphics.Matrix
import com.oplus.wallpapers.rely.AbsWallpapersApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AbsWallpapersApp::class)
class MatrixUtilTest {

    @Test
    fun mainScreenLockGetsTheMainScreenMatrix() {
        // A fold device: the stored screen matrices are mapped to the screen being edited.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature("oplus.hardware.type.fold", true)
        // The nine numbers after wallpaper1 form a 3 x 3 matrix scaling by 2 for the main screen.
        // The next line stores a scale of 3 for the other screen, so a result of 2 shows which one
        // was chosen.
        MatrixUtil.setScreenMatrixConfig("wallpaper1=2,0,0,0,2,0,0,0,1;version=15050014", true)
        MatrixUtil.setScreenMatrixConfig("wallpaper1=3,0,0,0,3,0,0,0,1;version=15050014", false)

        val matrix = MatrixUtil.applyStoredMatrix(Matrix(), Triple(0, 480, 480), 480, true, false)!!
        val values = FloatArray(9).also { matrix.getValues(it) }
        assertEquals(2f, values[Matrix.MSCALE_X], 0f)
    }
}
