// Stand-in for the maker's card-host SDK enum SeedlingIntentFlagEnum: whether a seedling intent starts or ends a card.
package com.oplus.pantanal.seedling.bean

enum class SeedlingIntentFlagEnum {
    START,
    END
}
