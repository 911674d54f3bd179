/*
 * Defines the three parameterless actions Refresh, Select and Drag as a closed set of framework
 * actions.
 */
package com.oplus.wallpapers.business.ai.aimanager.event

import com.oplus.wallpapers.core.base.framework.Action

sealed class AiManagerEvent : Action {
    object Refresh : AiManagerEvent()
    object Select : AiManagerEvent()
    object Drag : AiManagerEvent()

}
