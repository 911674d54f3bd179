/*
 * Places dialog windows as popups next to an anchor view or a point. showAsPopup makes the window
 * wrap-content, undimmed and top-left, then registers a one-shot global-layout callback. That
 * AnchorCallback restyles the panel through applyMaxWidthStyle, which for follow-hand wraps it in
 * a screen-wide LinearLayout with a shadow. positionAnchored then turns FollowHandUtil's computed
 * position into the panel's top and start margins. Every step reads the view with id parentPanel,
 * and placement needs it measured, hence the layout callbacks.
 */
package com.garberex.appcompat.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.garberex.appcompat.dialog.widget.COUIAlertDialogMaxLinearLayout;
import com.garberex.appcompat.uiutil.FollowHandUtil;
import com.garberex.appcompat.uiutil.ShadowUtil;
import com.garberex.appcompat.uiutil.ViewUtil;
import com.support.dialog.R;

/**
 * window定位辅助类，提供弹窗展示的通用定位实现
 */
public abstract class DialogWindowHelper {
    /**
     * Show as listpopup style at specific point or anchor view
     *
     * @param dialogWindow the dialog window
     * @param anchor       the anchor view
     * @param point        the special point
     * @param offset       the dialog offset
     */
    public static void showAsPopup(final Window dialogWindow, final View anchor, final Point point, final Point offset) {
        setWindowWidth(dialogWindow, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // With top-left gravity, window x and y and the panel margins count from the window's
        // top-left corner.
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        dialogWindow.setWindowAnimations(R.style.Animation_COUI_DialogListWindow);
        // Placement waits for the decor view's first layout, since it uses measured sizes.
        addLayoutCallback(dialogWindow, new AnchorCallback(dialogWindow, point, anchor, offset));
    }

    /**
     * Rounds dp to pixels; e.g. 8 dp at density 2.75 is 22 px.
     */
    private static int dpToPx(Context context, float dimen) {
        return Math.round(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dimen,
                        context.getResources().getDisplayMetrics()));
    }

    /**
     * Gives defaultVal when resources are missing or resId is 0; otherwise getDimensionPixelOffset
     * truncates the dimension to whole pixels.
     */
    private static int resolveDimen(Window window, int resId, int defaultVal) {
        Resources res = window.getDecorView().getResources();
        return res != null && resId != 0 ? res.getDimensionPixelOffset(resId) : defaultVal;
    }

    /**
     * Returns null when there is no context or drawableId is 0; setBackground(null) then clears
     * the background.
     */
    private static @Nullable
    Drawable resolveDrawable(Window window, int drawableId) {
        Context context = window.getDecorView().getContext();
        return context != null && drawableId != 0 ? context.getDrawable(drawableId) : null;
    }

    private static void setWindowPosition(Window window, int x, int y) {
        WindowManager.LayoutParams windowAttrs = window.getAttributes();
        windowAttrs.x = x;
        windowAttrs.y = y;
        // setAttributes is what applies the changed x and y to the window.
        window.setAttributes(windowAttrs);
    }

    /**
     * Null callbacks are ignored. The listener removes itself before calling onReady, so onReady
     * runs on the first global layout only, though layout passes repeat.
     */
    private static void addLayoutCallback(final Window window, final ReadyCallback callback) {
        if (callback == null) {
            return;
        }
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                window.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onReady();
            }
        };
        window.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    private static void setWindowWidth(Window target, int width) {
        WindowManager.LayoutParams params = target.getAttributes();
        params.width = width;
        target.setAttributes(params);
    }

    /**
     * Acts only when parentPanel is a COUIAlertDialogMaxLinearLayout. With followHand it reparents
     * the panel into a full-screen wrapper with a shadow and may offset the window; without it
     * only caps the panel width at coui_dialog_max_width. Both paths then set the dialog
     * background and request layout.
     */
    static void applyMaxWidthStyle(final Window window, boolean followHand) {
        final View contentPanel = window.findViewById(R.id.parentPanel);
        if (contentPanel instanceof COUIAlertDialogMaxLinearLayout) {
            if (followHand) {
                int shadowSpaceSize = resolveDimen(window, com.support.appcompat.R.dimen.support_shadow_size_level_four, 0);
                LinearLayout followHandLayout = new LinearLayout(window.getContext());
                // The wrapper is the screen width, converted from dp, by the display-frame height,
                // so margins can place the panel anywhere in it.
                followHandLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewUtil.dpToPx(
                                window.getContext(),
                                window
                                        .getContext()
                                        .getResources()
                                        .getConfiguration().screenWidthDp),
                        FollowHandUtil.getDisplayFrame().height()));

                // The window moves only when FollowHandUtil asks for an offset and its x offset is
                // positive; copyFrom keeps the other attributes.
                if (FollowHandUtil.shouldOffsetWindow(window.getContext())) {
                    if (FollowHandUtil.getWindowOffset()[0] > 0) {
                        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                        wlp.copyFrom(window.getAttributes());
                        wlp.gravity = Gravity.TOP | Gravity.START;
                        wlp.x = FollowHandUtil.getWindowOffset()[0];
                        wlp.y = FollowHandUtil.getWindowOffset()[1];
                        window.setAttributes(wlp);
                    }
                }
                // Clipping is off on wrapper and panel so the shadow drawn outside the panel's
                // bounds still shows.
                ViewUtil.setClipEnabled(followHandLayout, false);
                followHandLayout.setClipToOutline(false);
                followHandLayout.setClipChildren(false);
                contentPanel.setClipToOutline(false);
                ((COUIAlertDialogMaxLinearLayout) contentPanel).setClipChildren(false);
                ViewGroup parentLayout = (ViewGroup) contentPanel.getParent();
                // The panel must leave its parent first, since addView throws for a view that
                // already has one.
                parentLayout.removeView(contentPanel);
                parentLayout.addView(followHandLayout);
                followHandLayout.addView(contentPanel);
                ShadowUtil.applyShadow(
                        contentPanel,
                        3,
                        shadowSpaceSize,
                        ContextCompat.getColor(
                                window.getContext(), R.color.coui_dialog_follow_hand_spot_shadow_color));
            } else {
                ((COUIAlertDialogMaxLinearLayout) contentPanel).setMaxWidth(resolveDimen(window, com.support.dialog.R.dimen.coui_dialog_max_width, 0));
            }
            contentPanel.setBackground(resolveDrawable(window, R.drawable.coui_alert_dialog_builder_background));
            contentPanel.requestLayout();
        }
    }

    /**
     * With a point and no anchor, only the window moves to that point. Otherwise FollowHandUtil
     * places the measured panel plus the anchor gap; y is made relative to the display frame,
     * offset is added, and the result becomes the panel's top and start margins.
     */
    static void positionAnchored(Window window, View anchor, Point point, Point offset) {
        if (anchor == null && point != null) {
            setWindowPosition(window, point.x, point.y);
            return;
        }

        int verticalSpaceToAnchor = resolveDimen(window, com.support.dialog.R.dimen.coui_alert_dialog_layout_anchor_view_padding_top, 0);
        Point position;
        final View contentPanel = window.findViewById(R.id.parentPanel);
        // Both branches make the same call; only the anchor-view case adds 8 dp when the result is
        // above FollowHandUtil's top bound.
        if (point == null) {
            position =
                    FollowHandUtil.calculateFinalPosition(
                            anchor.getContext(),
                            contentPanel.getMeasuredWidth(),
                            contentPanel.getMeasuredHeight() + verticalSpaceToAnchor,
                            false);
            if (position.y < FollowHandUtil.getTopBound()) {
                // E.g. top bound 100, y 90 at density 3 gives y 114.
                position.y += dpToPx(anchor.getContext(), 8f);
            }
        } else {
            position =
                    FollowHandUtil.calculateFinalPosition(
                            anchor.getContext(),
                            contentPanel.getMeasuredWidth(),
                            contentPanel.getMeasuredHeight() + verticalSpaceToAnchor,
                            false);
        }

        // E.g. y 300 with a frame top of 80 becomes 220.
        position.y -= FollowHandUtil.getDisplayFrame().top;

        // Offset is optional and shifts both axes; e.g. (0, 16) moves the panel 16 px down.
        if (offset != null) {
            position.x += offset.x;
            position.y += offset.y;
        }

        if (contentPanel instanceof LinearLayout) {
            LinearLayout.LayoutParams contentLayoutParams =
                    (LinearLayout.LayoutParams) contentPanel.getLayoutParams();
            // The anchor gap is added again here, so the panel sits that far below the computed y.
            contentLayoutParams.topMargin = position.y + verticalSpaceToAnchor;

            Rect visiblePosition = new Rect();
            // With an x window offset the Rect stays empty, so no left inset is subtracted.
            if (FollowHandUtil.getWindowOffset()[0] == 0) {
                anchor.getWindowVisibleDisplayFrame(visiblePosition);
            }
            if (ViewCompat.getLayoutDirection(anchor) == View.LAYOUT_DIRECTION_RTL) {
                // RTL measures from the right edge: frame width 1080, x 700, panel width 300, left
                // inset 0 gives a start margin of 80.
                contentLayoutParams.setMarginStart(
                        FollowHandUtil.getDisplayFrame().width() - position.x - contentPanel.getMeasuredWidth() + visiblePosition.left);
            } else {
                // E.g. x 200 with a left inset of 40 gives a start margin of 160.
                contentLayoutParams.setMarginStart(position.x - visiblePosition.left);
            }
            contentPanel.setLayoutParams(contentLayoutParams);
        }
    }

    /**
     * Called once by addLayoutCallback, after the decor view's first global layout.
     */
    interface ReadyCallback {
        void onReady();
    }
}
