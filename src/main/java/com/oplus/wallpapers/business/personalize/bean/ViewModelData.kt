/*
 * Pairs the item card list with the recommended card list.
 */
package com.oplus.wallpapers.business.personalize.bean

data class ViewModelData(
    val mItemGroups: List<BaseDto>,
    val mRecommendedGroups: List<BaseDto>
)
