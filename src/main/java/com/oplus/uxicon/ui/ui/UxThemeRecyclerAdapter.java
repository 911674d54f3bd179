/*
 * Feeds a horizontal RecyclerView of theme tiles, each pairing a Drawable from icons with a String
 * from titles at the same index. When there are more than four tiles, each tile is sized so that
 * 5.5 of them span the parent's width minus its side margins. A tile click goes to onItemSelected,
 * which notifies selectionListener and moves the highlight through selectedView, previousView and
 * selectedTextView. onBindViewHolder re-applies that highlight for selectedPosition. The
 * constructor builds a dialog whose positive button opens theme settings by action, with a second
 * intent as a fallback.
 */
package com.oplus.uxicon.ui.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import theme.ThemeAdapter;

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.garberex.appcompat.textutil.COUIChangeTextUtil;
import com.oplus.uxicon.ui.R;
import com.oplus.uxicon.ui.util.ActivityLauncher;

import java.util.ArrayList;

public class UxThemeRecyclerAdapter extends RecyclerView.Adapter<UxThemeRecyclerAdapter.ThemeViewHolder> {
    public static final int DEFAULT_THEMES = 4;

    /**
     * Divisor for the tile width: a 1100px parent with 50px margins gives (1100 - 100) / 5.5 =
     * 181px per tile.
     */
    public static final float SHOWN_GRIDS = 5.5f;

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        public UxSelectableView themeView;

        public TextView titleView;

        public ThemeViewHolder(View view) {
            super(view);
            this.themeView = (UxSelectableView) view.findViewById(R.id.iv_theme);
            this.titleView = (TextView) view.findViewById(R.id.tv_theme);
            // Unit 0 is pixels, which matches getDimension's pixel result; the helper adjusts that
            // size for the system font scale rather than the raw dimension being used.
            float dimension = UxThemeRecyclerAdapter.this.context.getResources()
                    .getDimension(R.dimen.list_text_size_small);
            float fontScale = UxThemeRecyclerAdapter.this.context.getResources().getConfiguration().fontScale;
            this.titleView.setTextSize(0, COUIChangeTextUtil.getSuitableFontSize(dimension, fontScale, 4));
        }
    }

    /**
     * Indexed in step with titles; getItemCount trims both lists to the shorter length.
     */
    private ArrayList icons = new ArrayList();

    /**
     * -2 is wrap-content until onCreateViewHolder computes a fixed width.
     */
    private int itemWidth;

    private Context context;

    private UxSelectableView selectedView;

    /**
     * The tile that was deselected by the last click; it is reset on the next click.
     */
    private UxSelectableView previousView = null;

    private TextView selectedTextView;

    /**
     * -1 means no tile is selected.
     */
    private int selectedPosition = -1;

    private AlertDialog dialog;

    private boolean inEditMode;

    private ArrayList titles = new ArrayList();

    private boolean showMoreItem = false;

    private ThemeAdapter selectionListener;

    public UxThemeRecyclerAdapter(Context context, ArrayList icons, ArrayList titles,
                                  boolean inEditMode) {
        this.itemWidth = -2;
        this.context = context;
        this.icons = icons;
        this.titles = titles;
        this.inEditMode = inEditMode;
        initDialog();
    }

    private static void onDialogCancel(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private void onItemSelected(int position, ThemeViewHolder themeViewHolder, View view) {
        // A trailing "more" tile only requests more themes and leaves the current selection
        // untouched.
        if (position == getItemCount() - 1 && this.showMoreItem) {
            ThemeAdapter themeAdapter = this.selectionListener;
            if (themeAdapter != null) {
                themeAdapter.onMoreThemes(1);
                return;
            }
            return;
        }
        // The last position never fires onThemeChanged, though it is still reported as selected;
        // selectionListener must be set before such clicks, since it is used here without a check.
        if (position != getItemCount() - 1) {
            this.selectionListener.onThemeChanged(true, position);
        }
        this.selectionListener.onThemeSelected(position);
        // The earlier previous view is reset first, then the current selection is demoted into
        // previousView, so at most two tiles carry selection state.
        UxSelectableView lastView = this.previousView;
        if (lastView != null) {
            lastView.resetState();
            this.previousView.updateState();
        }
        UxSelectableView currentView = this.selectedView;
        if (currentView != null) {
            currentView.setSelected(false);
            this.previousView = this.selectedView;
            this.previousView.invalidate();
        }
        this.selectedView = themeViewHolder.themeView;
        this.selectedView.setSelected(true);
        this.selectedView.invalidate();
        TextView textView = this.selectedTextView;
        // The old title is dimmed before the new one is set to full black.
        if (textView != null) {
            textView.setTextColor(this.context.getColor(R.color.ux_text_black_alpha_50));
        }
        this.selectedTextView = themeViewHolder.titleView;
        this.selectedTextView.setTextColor(this.context.getColor(R.color.ux_txt_black));
        this.selectedPosition = position;
    }

    private void openThemeSettings(DialogInterface dialogInterface, int which) {
        try {
            // Tries the settings action first; if no activity resolves, it tries the second
            // action, and a second failure is only logged.
            ActivityLauncher.startActivityByAction(this.context, "com.nearme.themespace.SET_THEME");
        } catch (ActivityNotFoundException e) {
            Log.e("UxThemeRecyclerAdapter", "showNotSupportUxIconDialog ActivityNotFoundException:" + e.getMessage());
            try {
                Intent intent = new Intent("com.oplus.uxdesign.ThemeSettingActivity");
                this.context.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                Log.e("UxThemeRecyclerAdapter", "showNotSupportUxIconDialog ActivityNotFoundException:" + e2.getMessage());
            }
        }
        // The dialog closes whether or not a launch succeeded.
        dialogInterface.dismiss();
    }

    @Override
    public int getItemCount() {
        // With 6 icons and 5 titles this returns 5, so no index goes past either list.
        return Math.min(this.icons.size(), this.titles.size());
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Takes the parent's context so that inflation and resources follow the hosting view.
        this.context = viewGroup.getContext();
        ThemeViewHolder viewHolder = new ThemeViewHolder(LayoutInflater.from(this.context).inflate(R.layout.ux_item_recycler, viewGroup, false));
        // With four or fewer tiles, itemWidth stays -2 and tiles wrap their content.
        if (getItemCount() > 4) {
            int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.ux_panel_margin_horizontal);
            if (this.inEditMode) {
                dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.ux_panel_margin_horizontal_in_edit_mode);
            }
            this.itemWidth = (int) ((viewGroup.getWidth() - dimensionPixelSize * 2) / SHOWN_GRIDS);
            viewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(this.itemWidth, -2));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder themeViewHolder, int position) {
        // Holders are never reused, so the selected flag and text colour set here cannot show up
        // at another position.
        themeViewHolder.setIsRecyclable(false);
        themeViewHolder.itemView.setTag(position);
        // The inspiration tile is hidden when the system setting is 1, which is also its value
        // when unset; GONE plus zero width keeps it from taking space.
        if (((String) this.titles.get(position)).equals(this.context.getResources().getString(R.string.ux_title_inspiration)) &&
                Settings.System.getInt(this.context.getContentResolver(), "oplus_uxicon_disable_monochrome_icon", 1) == 1) {
            themeViewHolder.itemView.setVisibility(View.GONE);
            themeViewHolder.itemView.getLayoutParams().width = 0;
            return;
        }
        themeViewHolder.itemView.setVisibility(View.VISIBLE);
        // Restores the width for visible tiles: the computed width, or -2 (wrap-content) when no
        // width was computed.
        themeViewHolder.itemView.getLayoutParams().width = this.itemWidth;
        Drawable drawable = (Drawable) this.icons.get(position);
        themeViewHolder.themeView.setDrawable(drawable);
        themeViewHolder.titleView.setText((CharSequence) this.titles.get(position));
        // The lambda captures the position passed at bind time.
        themeViewHolder.itemView.setOnClickListener((view) -> {
            onItemSelected(position, themeViewHolder, view);
        });
        // When the selected tile is bound again, the new holder's views take over as selectedView
        // and selectedTextView.
        if (this.selectedPosition != -1 && this.selectedPosition == position) {
            this.selectedView = themeViewHolder.themeView;
            this.selectedView.setSelected(true);
            this.selectedView.invalidate();
            this.selectedTextView = themeViewHolder.titleView;
            this.selectedTextView.setTextColor(this.context.getColor(R.color.ux_txt_black));
        }
    }

    public void setSelectionListener(ThemeAdapter themeAdapter) {
        this.selectionListener = themeAdapter;
    }

    /**
     * Uses the constructor's context; touches outside the dialog do not dismiss it.
     */
    public void initDialog() {
        this.dialog = new COUIAlertDialogBuilder(this.context).setTitle(R.string.icon_park_theme_dialog_title).
                setMessage(R.string.icon_park_theme_dialog_message)
                .setPositiveButton(R.string.icon_park_theme_dialog_positive, (dialog, which) -> openThemeSettings(dialog, which))
                .setNegativeButton(R.string.icon_park_theme_dialog_negative, (dialog, which) -> onDialogCancel(dialog, which))
                .create();
        this.dialog.setCanceledOnTouchOutside(false);
    }
}
