/*
 * Callback receiving a finished list; ArrayListDispatchTask invokes it when run.
 */
package com.oplus.uxicon.ui.download;

import java.util.List;

public interface ListCompleteCallback {
    void onComplete(List<?> list);
}
