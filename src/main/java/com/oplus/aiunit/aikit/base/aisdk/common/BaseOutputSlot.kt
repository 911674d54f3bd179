/*
 * Output slot from which BaseClient reads jsonResult after processing.
 */
package com.oplus.aiunit.aikit.base.aisdk.common

import com.oplus.aiunit.core.base.AIContext
import com.oplus.aiunit.core.base.FrameOutputSlot

open class BaseOutputSlot(aiContext: AIContext) : FrameOutputSlot(aiContext)
