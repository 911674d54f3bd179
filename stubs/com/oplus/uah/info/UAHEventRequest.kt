// Stand-in for the maker's performance-boost service request UAHEventRequest: an event id, scene, timeout in ms and extra data.
package com.oplus.uah.info

import android.os.Bundle

class UAHEventRequest(val eventId: Int, val scene: String?, val timeout: Int, val extra: Bundle?)
