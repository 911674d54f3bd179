// Stand-in for the maker's card-host SDK class SeedlingCardOptions: how the host should alert when card data changes.
package com.oplus.pantanal.seedling.update

class SeedlingCardOptions {
    var isMilestone: Boolean = false
    var grade: Int = 0
    var remindType: Int = 0
}
