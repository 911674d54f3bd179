/*
 * UI host that takes an int state and named commands with Bundle extras. Its listener gets hide
 * and show callbacks.
 */
package com.oplus.keyguard;

import android.os.Bundle;

public interface BaseUI extends UIHost {

    void setState(int state);

    void handleCommand(String command, Bundle extras);

    public interface BaseUIListener extends EventListener2 {

        /**
         * Static no-op defaults that onHide and onShow implementations can delegate to.
         */
        abstract class BaseUIListenerDefaults {

            public static void onHide(BaseUIListener baseUIListener) {
            }

            public static void onShow(BaseUIListener baseUIListener) {
            }
        }

        void onHide();

        void onShow();
    }
}
