/*
 * Names the steps an edition moves through, which EditionPipeline forwards to its stages.
 */
package com.oplus.wallpapers.arch.core.pipeline

enum class EditionState {
    PRE_INIT,

    DATA_INIT,

    EDITION,

    DATA_GENERATING,

    APPLY,
}
