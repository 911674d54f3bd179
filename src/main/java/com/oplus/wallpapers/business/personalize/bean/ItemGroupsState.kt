package com.oplus.wallpapers.business.personalize.bean

/**
 * The card list the more-settings page shows, as one loaded or refreshed result.
 */
data class ItemGroupsState(val itemGroups: List<BaseDto>)
