package com.oplus.uiphy.utils.tiltshiftblur;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A raw Future whose timed get declares no checked exceptions; its ResultCallback declares no
 * methods.
 */
public interface BlurFuture extends Future {
    @Override
    Object get(long timeout, TimeUnit unit);

    public interface ResultCallback {
    }
}
