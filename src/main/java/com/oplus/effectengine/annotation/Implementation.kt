package com.oplus.effectengine.annotation

/**
 * Kept at runtime so the implementation class name can be read by reflection.
 */
@Retention(value = AnnotationRetention.RUNTIME)
annotation class Implementation(
    /**
     * The implementation class of the interface.
     * */
    val impClass: String
)
