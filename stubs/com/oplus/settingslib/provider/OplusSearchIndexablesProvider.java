// Stand-in for the settings app's search library class OplusSearchIndexablesProvider: the platform SearchIndexablesProvider that the settings search host queries for rows and non-indexable keys.
package com.oplus.settingslib.provider;

import android.provider.SearchIndexablesProvider;

public abstract class OplusSearchIndexablesProvider extends SearchIndexablesProvider {
}
