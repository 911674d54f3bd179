/*
 * A plain enum without data; callers choose one value per clone.
 */
package com.oplus.gallery.foundation.fileaccess.extension

/**
 * What a clone copies: the whole file, only the original data, or only the extension data.
 */
enum class CloneMode {
    WHOLE_FILE,
    ORIGINAL_ONLY,
    EXTENSION_ONLY
}
