package com.oplus.uxdesign.annotation

/**
 * 方法注解。
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class MethodAnnotation
