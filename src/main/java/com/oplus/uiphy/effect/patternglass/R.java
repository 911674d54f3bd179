package com.oplus.uiphy.effect.patternglass;

public final class R {
    private R() {}
}
