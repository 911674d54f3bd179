// Stand-in for the maker's performance-boost service request UAHResRequest: a timeout in ms and the resources asked for.
package com.oplus.uah.info

class UAHResRequest(val timeout: Int, val resources: List<UAHResourceInfo>)
