/*
 * Holds one affordance identifier as a Config subtype, with an empty string as the default.
 */
package com.oplus.keyguard.config

data class AffordanceConfig(val affordanceId: String = ""): Config()
