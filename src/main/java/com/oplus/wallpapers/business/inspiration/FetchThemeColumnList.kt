/*
 * Returns the view model's themeColumnList from a suspending call.
 */
package com.oplus.wallpapers.business.inspiration

internal suspend fun InspirationViewModel.fetchThemeColumnList(): MutableList<MutableList<SceneDisplayModel>> {
    return this.themeColumnList
}
