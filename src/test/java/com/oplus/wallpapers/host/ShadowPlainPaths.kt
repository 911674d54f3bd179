/*
 * Makes the test content resolver refuse a URI with no scheme by throwing FileNotFoundException,
 * as the platform does, so the app's file-path fallback runs.
 */
package com.oplus.wallpapers.host

import android.content.ContentResolver
import android.net.Uri
import java.io.FileNotFoundException
import java.io.InputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContentResolver

/**
 * The platform's content resolver finds no provider for a URI without a scheme (a plain file path) and throws, so the app
 * then reads the path as a file; Robolectric's hands back a stream that fails only when it is read.
 */
@Implements(ContentResolver::class)
class ShadowPlainPaths : ShadowContentResolver() {
    @Implementation
    override fun openInputStream(uri: Uri): InputStream =
        if (uri.scheme == null) throw FileNotFoundException("No content provider: $uri") else super.openInputStream(uri)
}
