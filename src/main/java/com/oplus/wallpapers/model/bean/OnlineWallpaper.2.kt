package com.oplus.wallpapers.model.bean

/**
 * JSON field names; fileInfo and thumbnailInfo hold the resource and thumbnail data.
 */
const private val NAME_ID = "id"

const private val NAME_AID = "aid"

const private val NAME_FORMAT = "format"

const private val NAME_RESOURCE = "fileInfo"

const private val NAME_THUMBNAIL = "thumbnailInfo"

const private val NAME_PUBLISHED_TIME = "publishedTime"

const private val NAME_NAME = "name"
