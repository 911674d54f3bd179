// Stand-in for the maker's blur-effect library annotation com.oplus.posteffect.BlurType: marks an int that names a blur type.
package com.oplus.posteffect

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
annotation class BlurType
