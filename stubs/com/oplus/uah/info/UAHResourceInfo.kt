// Stand-in for the maker's performance-boost service value UAHResourceInfo: one resource id and the level asked for it.
package com.oplus.uah.info

class UAHResourceInfo(val resId: Int, val value: String)
