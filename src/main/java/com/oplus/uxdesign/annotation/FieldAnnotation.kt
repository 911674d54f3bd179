package com.oplus.uxdesign.annotation

/**
 * 字段注解。
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FIELD)
annotation class FieldAnnotation
