// Stand-in for the maker's plugin loader class ORuntime: the runtime handle given to a plugin; here nothing beyond identity.
package com.oplus.orange.plugin

class ORuntime
