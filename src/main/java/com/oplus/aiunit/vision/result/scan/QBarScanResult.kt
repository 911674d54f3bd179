/*
 * Holds one decoded code result: trimmed text, BarcodeFormat, rectangle, score, and an optional
 * bitmap or byte entity. Each constructor fills a different subset of these fields, and the rest
 * keep their defaults. The no-arg, text-and-format and image-text-format constructors leave the
 * lateinit mRect unset, so setRect must run before toString or any other read of mRect.
 */
package com.oplus.aiunit.vision.result.scan

import android.graphics.Bitmap
import android.graphics.Rect

open class QBarScanResult {

    var currentState: Pair<Int, Boolean> = Pair(0, false)

    /**
     * result is String
     */
    lateinit var mShowResult: String

    lateinit var mScanType: BarcodeFormat
    lateinit var mRect: Rect

    var mMaxZoomValue: Int = 0

    var decodeImg: Bitmap? = null

    var byteArrayEntity: ByteArrayEntity? = null

    /**
     * 置信度
     */
    var mScore: Float = 0f

    var width:Int = 0
    var height:Int = 0
    constructor() {
    }

    /**
     * Used for a failed scan: the text is empty and the rectangle is zero-sized, so only the
     * format carries meaning.
     */
    constructor(error: BarcodeFormat) {
        mShowResult = ""
        mScanType = error
        mRect = Rect(0, 0, 0, 0)
    }

    constructor(text: String, barcodeFormat: BarcodeFormat) {
        // The text is trimmed, so " abc\n" is stored as "abc"; every constructor that takes text
        // does the same.
        mShowResult = text.trim()
        mScanType = barcodeFormat
    }

    constructor(text: String, barcodeFormat: BarcodeFormat, rect: Rect) {
        mShowResult = text.trim()
        mScanType = barcodeFormat
        mRect = rect
    }

    constructor(image: Bitmap?, text: String, barcodeFormat: BarcodeFormat, rect: Rect) {
        decodeImg = image
        mShowResult = text.trim()
        mScanType = barcodeFormat
        mRect = rect
    }

    constructor(text: String, barcodeFormat: BarcodeFormat, score: Float, rect: Rect) {
        mShowResult = text.trim()
        mScanType = barcodeFormat
        mScore = score
        mRect = rect
    }

    constructor(image: Bitmap?, text: String, barcodeFormat: BarcodeFormat) {
        decodeImg = image
        mShowResult = text.trim()
        mScanType = barcodeFormat
    }



    constructor(
        image: Bitmap?, byteArrayEntity: ByteArrayEntity?, text: String, barcodeFormat: BarcodeFormat,
        score: Float, rect: Rect
    ) {
        decodeImg = image
        this.byteArrayEntity = byteArrayEntity
        mShowResult = text.trim()
        mScanType = barcodeFormat
        mScore = score
        mRect = rect
    }

    /**
     * 是否是相机；
     */
    var isFromCamera = false

    fun setRect(rect: Rect) {
        mRect = rect
    }

    fun setScore(score: Float) {
        mScore = score
    }



    /**
     * Reads mRect and mShowResult, so it throws if either lateinit field was never set.
     */
    override fun toString(): String {
        return "QBarScanResult(text:$mShowResult, scanType:$mScanType, " +
                "rect:${mRect.toShortString()}, byte: $byteArrayEntity, bitmap: [${decodeImg?.width}, ${decodeImg?.height}])"
    }

}
