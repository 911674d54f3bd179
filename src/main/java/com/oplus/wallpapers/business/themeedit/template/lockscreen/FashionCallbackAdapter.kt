/*
 * Adapts MagazineColorController state events: when coloring is ready it sets the controller's
 * alpha level to 1 with the flag true; stopping is ignored.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion.MagazineColorController

class FashionCallbackAdapter(private val magazine: MagazineColorController) : MagazineColorController.StateListener {

    override fun onColoringStopped() {}

    override fun onColoringReady() {
        magazine.setAlphaLevel(1f, true)
    }
}
