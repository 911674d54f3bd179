/*
 * Declares one file-private Long default duration, visible only inside this file.
 */
package com.oplus.wallpapers.core.data.model.download

private const val DEFAULT_TASK_ACCEPTED_DURATION = 500L
