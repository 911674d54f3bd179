/*
 * Hands every caller the same stored lambda, which returns an empty string.
 */
@file:JvmName("EmptyMessage")

package com.oplus.gallery.olive_editor.utils

private val emptyMessage: () -> String = { "" }

fun getEmptyMessage() = emptyMessage
