/*
 * Input slot base whose handleExpendInput hook, called by BaseClient before processing, does
 * nothing unless overridden.
 */
package com.oplus.aiunit.aikit.base.aisdk.common

import com.oplus.aiunit.core.base.AIContext
import com.oplus.aiunit.core.base.FrameInputSlot

open class BaseInputSlot(aiContext: AIContext) : FrameInputSlot(aiContext),
    BaseInputSlotInterface {

    override fun <T> handleExpendInput(input: T, methods: String) {
        //do nothing
    }
}
