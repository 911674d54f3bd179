/*
 * Turns a map of string keys and values into a Bundle.
 */
package com.oplus.wallpapers.restore.version;

import android.os.Bundle;

import java.util.Map;

public interface VersionBundleBuilder {
    Bundle buildBundle(Map<String, String> data);
}
