package com.oplus.wallpapers.business.themeedit.mvvm.event

import androidx.annotation.Keep

@Keep
sealed class GraffitiEvent : ThemeViewEvent() {

    object GraffitiBegin : GraffitiEvent()

    object GraffitiClear : GraffitiEvent()

    object GraffitiEnd : GraffitiEvent()

    object GraffitiRedo : GraffitiEvent()

    object GraffitiUndo : GraffitiEvent()

    // Colour, style and text edits of the graffiti template and their sync to the other screen
    // (GraffitiViewModel turns each into the matching GraffitiStatus).
    object GraffitiColorChange : GraffitiEvent()

    object SyncGraffitiColor : GraffitiEvent()

    object GraffitiStyleChange : GraffitiEvent()

    object SyncGraffitiStyle : GraffitiEvent()

    object GraffitiTextChange : GraffitiEvent()

}
