// Stand-in for the settings app's search library class SearchIndexablesContract: the raw-row cursor columns, taken from the platform contract.
package com.oplus.settingslib.provider;

public final class SearchIndexablesContract {
    public static final String[] INDEXABLES_RAW_COLUMNS =
            android.provider.SearchIndexablesContract.INDEXABLES_RAW_COLUMNS;

    private SearchIndexablesContract() {
    }
}
