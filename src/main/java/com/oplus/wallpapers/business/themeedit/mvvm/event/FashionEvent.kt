/*
 * Two sync events with no payload, matched by identity as data objects.
 */
package com.oplus.wallpapers.business.themeedit.mvvm.event

import androidx.annotation.Keep

@Keep
sealed class FashionEvent : ThemeViewEvent() {

    data object SyncFashionStyle : FashionEvent()

    data object SyncFashionRefreshAod : FashionEvent()

}
