// Stand-in for the maker's card-host SDK class SeedlingIntent: asks the card host to show or close a system card.
package com.oplus.pantanal.seedling.bean

data class SeedlingIntent(
    val type: Int = 0,
    val action: String,
    val flag: SeedlingIntentFlagEnum
)
