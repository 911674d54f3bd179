// Stand-in for the keyguard style library interface KeyguardEventChannel: something a named event with a Bundle can be sent to.
package com.oplus.keyguard;

import android.os.Bundle;

public interface KeyguardEventChannel {
    void sendEvent(String event, Bundle bundle);
}
