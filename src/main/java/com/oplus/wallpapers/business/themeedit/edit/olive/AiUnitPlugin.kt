package com.oplus.wallpapers.business.themeedit.edit.olive

/**
 * Log tag for this file.
 */
private const val TAG = "AiUnitPlugin"
