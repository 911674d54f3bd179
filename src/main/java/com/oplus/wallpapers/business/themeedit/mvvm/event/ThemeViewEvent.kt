/*
 * Root sealed event type, and each event is also an Action.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.event

import androidx.annotation.Keep

import com.oplus.wallpapers.core.base.framework.Action

@Keep
sealed class ThemeViewEvent : Action {

    /**
     * Data types override this with their generated toString.
     */
    override fun toString(): String = this.javaClass.name

}
