package com.oplus.uxdesign.annotation

/**
 * 类型注解。
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class TypeAnnotation
