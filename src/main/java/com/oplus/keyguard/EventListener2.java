/*
 * Callback that receives a named event with its Bundle extras.
 */
package com.oplus.keyguard;

import android.os.Bundle;

public interface EventListener2 {
    void onEvent(String eventName, Bundle extras);
}
