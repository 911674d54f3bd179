/*
 * Finishes anchored placement after the dialog's content panel lays out. It positions the panel
 * from the callback's window, anchor, point and offset, removes itself so it fires once, then
 * makes the decor view visible.
 */
package com.garberex.appcompat.dialog;

import android.view.View;

class AnchorLayoutListener implements View.OnLayoutChangeListener {
    final AnchorCallback callback;
    final View panel;

    AnchorLayoutListener(AnchorCallback callback, View panel) {
        this.callback = callback;
        this.panel = panel;
    }

    @Override
    public void onLayoutChange(
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        AnchorCallback anchor = callback;
        DialogWindowHelper.positionAnchored(anchor.window, anchor.view, anchor.point, anchor.offset);
        // positionAnchored sets new layout params, which lays the panel out again; removing the
        // listener keeps that pass from repositioning once more.
        panel.removeOnLayoutChangeListener(this);
        callback.window.getDecorView().setVisibility(View.VISIBLE);
    }
}
