// Stand-in for the maker's card-host SDK class SeedlingCard: one system card shown by the host, holding its latest data.
package com.oplus.pantanal.seedling.bean

import org.json.JSONObject

class SeedlingCard(val cardId: String) {
    /** The data last pushed to the host for this card. */
    @Volatile
    var data: JSONObject? = null
        internal set
}
