package com.oplus.aiunit.vision.result.classify

/**
 * Position and classification result of a single subject in the image.
 *
 * 图片中单主体的位置与分类结果。
 *
 * @param type subject type.
 * @param confidence subject confidence.
 * @param x1 subject bbox left.
 * @param y1 subject bbox top.
 * @param x2 subject bbox right.
 * @param y2 subject bbox bottom.
 * @param width width of subject.
 * @param height height of subject.
 * @param cls classify image result.
 * @param area of subject.
 * @param center position of subject.
 * @param major true if it is a main subject.
 */
class SubjectResult(
    val type: Int = -1,
    val confidence: Float = 0f,
    val x1: Float = 0f,
    val y1: Float = 0f,
    val x2: Float = 0f,
    val y2: Float = 0f,
    val width: Int = 0,
    val height: Int = 0,
    val cls: Int = 0,
    val area: Float = 0f,
    val center: Float = 0f,
    val major: Boolean = false
) {
    /**
     * Only type and confidence are printed; the box, size, area, center and major flag are left
     * out of the string.
     */
    override fun toString(): String {
        return "SubjectResult[type:$type, confidence:$confidence]"
    }
}
