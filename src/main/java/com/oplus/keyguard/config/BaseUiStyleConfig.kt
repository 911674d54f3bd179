/*
 * Holds optional affordance settings for the start and end slots, both null by default.
 */
package com.oplus.keyguard.config

data class BaseUiStyleConfig(
    val slotStartAffordanceConfig: AffordanceConfig? = null,
    val slotEndAffordanceConfig: AffordanceConfig? = null
) : Config()
