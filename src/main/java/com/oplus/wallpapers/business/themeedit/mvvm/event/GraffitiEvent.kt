package com.oplus.wallpapers.business.themeedit.mvvm.event

import androidx.annotation.Keep

@Keep
sealed class GraffitiEvent : ThemeViewEvent() {

    object GraffitiBegin : GraffitiEvent()

    object GraffitiClear : GraffitiEvent()

    object GraffitiEnd : GraffitiEvent()

    object GraffitiRedo : GraffitiEvent()

    object GraffitiUndo : GraffitiEvent()

}
