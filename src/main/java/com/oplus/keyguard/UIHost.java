/*
 * Base host contract for sending events, looking up views by id and managing EventListener2
 * listeners.
 */
package com.oplus.keyguard;

import android.os.Bundle;
import android.view.View;

public interface UIHost extends KeyguardEventChannel {

    void sendEvent(String event, Bundle bundle);

    void registerListener(EventListener2 listener);

    View findView(int id);

    void unregisterListener(EventListener2 listener);

}
