// Stand-in for the maker's UI library class COUIPanelFragment: a Fragment shown as one page of a bottom-sheet panel, with a drag handle above its content.
package com.garberex.appcompat.panel;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class COUIPanelFragment extends Fragment {
    private static final int DRAG_WIDTH_DP = 32;
    private static final int DRAG_HEIGHT_DP = 4;
    private static final int DRAG_MARGIN_DP = 8;
    private static final int DRAG_COLOR = 0x33000000;

    private View dragView;
    private LinearLayout draggableLinearLayout;
    private FrameLayout contentView;
    private TextView titleView;
    private DialogInterface.OnKeyListener dialogOnKeyListener;
    private Runnable backInvokedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout panelView = new LinearLayout(context);
        panelView.setOrientation(LinearLayout.VERTICAL);
        draggableLinearLayout = panelView;

        dragView = new View(context);
        GradientDrawable handle = new GradientDrawable();
        handle.setColor(DRAG_COLOR);
        handle.setCornerRadius(DRAG_HEIGHT_DP * density / 2f);
        dragView.setBackground(handle);
        LinearLayout.LayoutParams dragParams = new LinearLayout.LayoutParams(
                (int) (DRAG_WIDTH_DP * density), (int) (DRAG_HEIGHT_DP * density));
        dragParams.gravity = Gravity.CENTER_HORIZONTAL;
        dragParams.topMargin = dragParams.bottomMargin = (int) (DRAG_MARGIN_DP * density);
        panelView.addView(dragView, dragParams);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        titleView.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                titleView.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        panelView.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new FrameLayout(context);
        panelView.addView(contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return panelView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /** Called once the panel's views exist; subclasses add their content to getContentView(). */
    public void initView(View panelView) {
    }

    /** Called by the panel dialog each time this page is shown. */
    public void onShow(Boolean isShowOnFirstPanel) {
    }

    public View getContentView() {
        return contentView;
    }

    /** The panel's root layout (drag handle, title and content); callers colour its background. */
    public LinearLayout getDraggableLinearLayout() {
        return draggableLinearLayout;
    }

    public View getDragView() {
        return dragView;
    }

    public void showDragView() {
        if (dragView != null) dragView.setVisibility(View.VISIBLE);
    }

    /** Key listener of the panel dialog while this page shows. */
    public void setDialogOnKeyListener(DialogInterface.OnKeyListener listener) {
        dialogOnKeyListener = listener;
    }

    public DialogInterface.OnKeyListener getDialogOnKeyListener() {
        return dialogOnKeyListener;
    }

    /** Run when back is pressed while this page shows. */
    public void setOnBackInvokedLocalListener(Runnable listener) {
        backInvokedListener = listener;
    }

    public Runnable getOnBackInvokedLocalListener() {
        return backInvokedListener;
    }

    /** Title shown under the drag handle; hidden while it has no text. */
    public TextView getCOUITitleTextView() {
        return titleView;
    }

    /** The panel dialog fragment hosting this page, if any. */
    public COUIBottomSheetDialogFragment getParentCOUIDialogFragment() {
        Fragment parent = getParentFragment();
        return parent instanceof COUIBottomSheetDialogFragment ? (COUIBottomSheetDialogFragment) parent : null;
    }

    /** The bottom-sheet dialog this page shows in, if any. */
    public COUIBottomSheetDialog getParentCOUISheetDialog() {
        COUIBottomSheetDialogFragment parent = getParentCOUIDialogFragment();
        if (parent != null && parent.getDialog() instanceof COUIBottomSheetDialog) {
            return (COUIBottomSheetDialog) parent.getDialog();
        }
        return null;
    }

    public void hideDragView() {
        if (dragView != null) dragView.setVisibility(View.GONE);
    }
}
