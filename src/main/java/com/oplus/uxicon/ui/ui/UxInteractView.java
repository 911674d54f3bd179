/*
 * Drives an icon settings panel where the user picks an icon shape, corner radius, foreground
 * size, icon size and label style, writing each choice into the inherited iconConfig and redrawing
 * the square preview's mask. refreshPanel fills the radius and size tables, updateSeekBarDefaults
 * picks step counts and default progresses, and onAfterClick wires listeners on its first run,
 * then selects the preview, sets row visibility and syncs every seek bar from iconConfig. The seek
 * bar callbacks turn progress back into config values. Paired "changed" flags and crossFadeText
 * swap each title with its reset text whenever a bar sits at its default. setIsFromWallpapersEdit
 * switches margins, labels, step counts and panel height between the normal layout and the
 * wallpaper-edit layout.
 */
package com.oplus.uxicon.ui.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garberex.appcompat.seekbar.COUISeekBar;
import com.oplus.uxicon.helper.FeatureHelper;
import com.oplus.uxicon.helper.ConfigHelper;
import com.oplus.uxicon.ui.MaskPathUtils;
import com.oplus.uxicon.ui.R;
import com.oplus.uxicon.ui.UxIconBase;
import com.oplus.uxicon.ui.listener.IconClickListener;
import com.oplus.uxicon.ui.listener.IconEventListener;
import com.oplus.uxicon.ui.listener.IconStateListener;
import com.oplus.uxicon.ui.listener.ThemeJumpTypes;
import com.oplus.uxicon.ui.util.DeviceUtil;
import com.oplus.uxicon.ui.util.IconResources;
import com.oplus.uxicon.ui.util.PreferenceStore;
import com.oplus.uxicon.ui.util.ScreenUtil;
import com.oplus.uxicon.ui.util.SmoothRoundRectBuilder;
import com.oplus.uxicon.ui.util.ThemeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class UxInteractView extends IconThemePanel {
    private static final Float DEFAULT_ALPHA = 1.0F;
    private final int MAX_FONT_LEVEL;
    private final int MAX_PROGRESS;
    private int defaultIconRadius;
    private int defaultRadiusProgress;
    private int defaultIconSizeProgress;
    /**
     * Number of theme items the spacing decoration treats as visible at once.
     * updateSeekBarDefaults sets it from theme darkness, display size and edit mode, to a value
     * from 4 to 6.
     */
    private int seekBarSteps;
    /**
     * True until the end of the first onAfterClick. It gates one-time work: the initial mask,
     * bindListeners, and attaching this view as listener in refreshSeekBars and
     * bindSeekBarProgress.
     */
    private boolean firstBind;
    /**
     * Range mapped onto the foreground seek bar: progress 0 gives foregroundStart and the bar
     * maximum gives foregroundEnd. refreshPanel fills it.
     */
    private int foregroundStart;
    private int foregroundEnd;
    /**
     * Range mapped onto the icon size seek bar, in the same way as the foreground range.
     */
    private int iconSizeStart;
    private int iconSizeEnd;
    /**
     * Each of these three flags is true while its bar rests at the default progress, which is when
     * crossFadeText receives true. The first move away from the default clears the flag in d.
     */
    private boolean iconSizeChanged;
    private boolean radiusChanged;
    private boolean foregroundChanged;
    private boolean isFromWallpapersEdit;
    /**
     * Fade-in animators of newly selected previews. All of them are cancelled before the next
     * fade-in starts, so only the newest preview animates in.
     */
    private HashSet fadeInAnimators;
    /**
     * Label fade sequences, kept so that playFadeSequence can cancel earlier ones before it builds
     * a new one.
     */
    private HashSet fadeSets;
    /**
     * Radius choices, indexed by radius seek bar progress. radiusWeights holds, for each index,
     * the percent of foregroundEnd that the foreground bar jumps to when that radius is picked.
     */
    private ArrayList radiusValues;
    private ArrayList radiusWeights;
    /**
     * When false, onIconStyleChanged swaps the label text without the fade. refreshSeekBars clears
     * it and the name-size bar listener sets it.
     */
    private boolean fontTextVisible;
    private RecyclerView themeRecycler;
    private UxThemeRecyclerAdapter themeAdapter2;

    public UxInteractView(Context context) {
        this(context, null);
    }

    public UxInteractView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UxInteractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        MAX_FONT_LEVEL = 4;
        MAX_PROGRESS = 100;
        defaultIconRadius = ConfigHelper.getDefaultIconRadius();
        defaultRadiusProgress = 0;
        defaultIconSizeProgress = 62;
        seekBarSteps = 4;
        firstBind = true;
        foregroundStart = 0;
        foregroundEnd = 0;
        iconSizeStart = 0;
        iconSizeEnd = 0;
        isFromWallpapersEdit = false;
        fadeInAnimators = new HashSet();
        fadeSets = new HashSet();
        radiusValues = new ArrayList();
        radiusWeights = new ArrayList();
        fontTextVisible = true;
        com.garberex.appcompat.theme.a_2.h().a(context);
        // These two calls prepare the step count, the default progresses and the radius and size
        // tables. refreshSeekBars later indexes radiusValues, so the list must not be empty by
        // then.
        updateSeekBarDefaults();
        refreshPanel();
    }

    /**
     * The nested SpacingItemDecoration and the name-size listener use these static accessors to
     * read and change private state.
     */
    static boolean isFromWallpapersEditOf(UxInteractView view) {
        return view.isFromWallpapersEdit;
    }

    static int getSeekBarSteps(UxInteractView view) {
        return view.seekBarSteps;
    }

    static void setFontTextVisible(UxInteractView view, boolean visible) {
        view.fontTextVisible = visible;
    }

    static void announceDescriptionOf(UxInteractView view, View source, String description) {
        view.announceDescription(source, description);
    }

    /**
     * Sends an event only when accessibility is enabled; 16384 is
     * AccessibilityEvent.TYPE_ANNOUNCEMENT. The event carries the description and the source view,
     * so a screen reader speaks the new value.
     */
    private void announceDescription(View view, String description) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) getContext().getSystemService("accessibility");
        if (accessibilityManager.isEnabled()) {
            AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain(16384);
            accessibilityEvent.setContentDescription(description);
            accessibilityEvent.setSource(view);
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent);
        }
    }

    /**
     * Cancels every fade-in started so far, so a new selection does not overlap an older one.
     */
    private void cancelFadeInAnimators() {
        Iterator iterator = fadeInAnimators.iterator();
        while (iterator.hasNext()) {
            ((ValueAnimator) iterator.next()).cancel();
        }
    }

    /**
     * Cancels earlier label sequences, then fades the old label (preNameSizeText) out before
     * fading the new one (fontSizeView) in. The sequence is kept in fadeSets even when it does not
     * start, and it starts only while themePending is false.
     */
    private void playFadeSequence() {
        AnimatorSet sequence = new AnimatorSet();
        for (AnimatorSet set : (HashSet<AnimatorSet>) fadeSets)
            set.cancel();
        Animator textInAnim = fadeIn(fontSizeView);
        Animator textOutAnim = fadeOut(preNameSizeText);
        sequence.playSequentially(new Animator[]{textOutAnim, textInAnim});
        fadeSets.add(sequence);
        if (!themePending) {
            sequence.start();
        }
    }

    /**
     * Returns the index of the radiusValues entry closest to radius. Ties keep the lower index
     * because the comparison is strict, and an empty list yields 0. Example: values 30, 292, 75
     * and radius 80 give differences 50, 212 and 5, so the result is 2.
     */
    private int findNearestRadiusIndex(int radius) {
        int index = 0;
        int minDifference = Integer.MAX_VALUE;
        for (int i = 0; i < radiusValues.size(); i++) {
            int difference = Math.abs(radius - ((Integer) radiusValues.get(i)).intValue());
            if (difference < minDifference) {
                index = i;
                minDifference = difference;
            }
        }
        return index;
    }

    /**
     * Hides the custom shape row; bindListeners calls this only for the light theme.
     */
    private void refreshIconView() {
        hideView(super.customShapeLayout);
    }

    /**
     * Runs as a task posted from bindViews, so the adapter is attached on a later pass of the UI
     * thread queue instead of during binding.
     */
    private void applyThemeAdapter() {
        themeRecycler.setAdapter(themeAdapter2);
    }

    /**
     * In edit mode the scroll area is sized to hold the icon size and radius panels, a spacing
     * derived from 6.0F and two top margins. The view's own height changes by the same difference
     * so the outer layout follows. Otherwise the height is reset to -1, which is MATCH_PARENT.
     * Example: panels of 200 and 180, spacing 18 and margins of 24 each give 446; with a scroll
     * height of 400 the view gains 46 px.
     */
    private void updatePanelHeight(boolean isFromWallpapersEdit) {
        LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        int num;
        if (isFromWallpapersEdit) {
            int measureHeight = iconSizePanel.getHeight() + radiusPanel.getHeight() + com.facebook.rebound.ui.a_2.d(6.0F, getContext().getResources()) + getResources().getDimensionPixelSize(R.dimen.ux_linear_layout_margin_top) * 2;
            int diff = measureHeight - scrollView.getHeight();
            getLayoutParams().height += diff;
            num = measureHeight;
        } else {
            num = -1;
        }

        scrollParams.height = num;
        scrollView.requestLayout();
        requestLayout();
    }

    /**
     * Handles taps on the three reset texts, telling them apart by view identity. Each one puts
     * its bar back to its default (defaultRadiusProgress, 100, or defaultIconSizeProgress), marks
     * it as at default and shows the reset state. A tap when the bar is already at its default
     * does nothing.
     */
    private void onGuideTextClicked(View view) {
        if (view == radiusReset) {
            if (getRadiusSeekBarProgress() != defaultRadiusProgress) {
                setRadiusSeekBarProgress(defaultRadiusProgress);
                radiusChanged = true;
                crossFadeText(radiusText, radiusReset, true);
            }
        }
        if (view == foregroundReset) {
            if (foregroundSeekBar.getProgress() != 100) {
                foregroundSeekBar.setProgress(100);
                foregroundChanged = true;
                crossFadeText(foregroundText, foregroundReset, true);
            }
        } else if (view == iconSizeReset) {
            if (iconSizeSeekBar.getProgress() != defaultIconSizeProgress) {
                iconSizeSeekBar.setProgress(defaultIconSizeProgress);
                iconSizeChanged = true;
                crossFadeText(iconSizeText, iconSizeReset, true);
                // Persists under the current theme key the icon size that iconConfig holds right
                // after the progress change.
                PreferenceStore.getInstance(getContext()).putIconSize(getPreferenceThemeKey(), super.iconConfig.getIconSize());
            }
        }
    }

    /**
     * bindListeners makes the switch itself non-clickable, so taps on the whole row toggle it here
     * and copy its new state into iconConfig.
     */
    private void onLocalSpecialToggled(View view) {
        specialSwitch.setTactileFeedbackEnabled(true);
        specialSwitch.toggle();
        boolean isChecked = specialSwitch.isChecked();
        super.iconConfig.setLocalSpecial(isChecked);
    }

    private int getRadiusSeekBarProgress() {
        return radiusSeekBar.getProgress();
    }

    private void setRadiusSeekBarProgress(int progress) {
        radiusSeekBar.setProgress(progress);
    }

    /**
     * All three reset texts share onGuideTextClicked.
     */
    private void setTextViewGuideListener(TextView textView) {
        UxInteractView uxInteractView = this;
        textView.setOnClickListener(view -> uxInteractView.onGuideTextClicked(view));
    }

    /**
     * Edit mode counts 5 visible theme items, or 6 in the dark theme on a large or wide display.
     * Outside edit mode it counts 4, or 5 in the dark theme on a large or wide display.
     */
    private void updateSeekBarDefaults() {
        if (isFromWallpapersEdit) {
            if (!isDarkTheme) {
                seekBarSteps = 5;
            } else if (ScreenUtil.isLargeDisplay()) {
                seekBarSteps = 6;
            } else if (ScreenUtil.isWideDisplay()) {
                seekBarSteps = 6;
            } else {
                seekBarSteps = 5;
            }
        } else if (!isDarkTheme) {
            seekBarSteps = 4;
        } else if (ScreenUtil.isLargeDisplay()) {
            seekBarSteps = 5;
        } else if (ScreenUtil.isWideDisplay()) {
            seekBarSteps = 5;
        } else {
            seekBarSteps = 4;
        }
        // The icon size default is the percent position of SIZE_DEFAULT between SIZE_MIN and
        // SIZE_MAX. Example: min 40, max 80 and default 60 give (60 - 40) / 40 × 100 = 50. The
        // float cast keeps the division from truncating to 0.
        defaultIconSizeProgress = (int) ((float) (ScreenUtil.SIZE_DEFAULT.getValue() - ScreenUtil.SIZE_MIN.getValue()) / (ScreenUtil.SIZE_MAX.getValue() - ScreenUtil.SIZE_MIN.getValue()) * 100.0f);
        // Only when both the device and the current theme default to round icons does the radius
        // default move to index 2; otherwise index 0 stays the default.
        if (DeviceUtil.isRoundIconDefault() && ThemeUtil.isRoundIconDefault(getContext())) {
            defaultRadiusProgress = 2;
        }
    }

    /**
     * Deselects the current preview and plays its fade-out. It then picks the preview for
     * iconConfig's shape (0 square, 1 octagon, 2 leaf, 3 sticker, 4 peculiar) and selects it with
     * a fade-in. A shape outside 0 to 4 leaves the previous preview in place, so that preview is
     * selected again.
     */
    @Override
    public void updateIconPreview() {
        if (super.iconPreview != null) {
            super.iconPreview.setSelected(false);
            ValueAnimator clickAnim = null;
            if (super.iconPreview instanceof UxSquareShapeView) {
                clickAnim = ((UxSquareShapeView) super.iconPreview).getFadeOutAnim();
            } else if (super.iconPreview instanceof UxShapeView) {
                clickAnim = ((UxShapeView) super.iconPreview).getFadeOutAnim();
            }
            cancelAnimators();
            if (clickAnim != null) {
                clickAnim.start();
                runningAnimators.add(clickAnim);
            }
        }
        switch (super.iconConfig.getIconShape()) {
            case 0:
                super.iconPreview = super.customSquareShape;
                // Of the five previews, only the square one gets an explicit redraw, and it is the
                // preview whose mask the radius bar replaces.
                super.customSquareShape.invalidate();
                break;
            case 1:
                super.iconPreview = super.octagonShape;
                break;
            case 2:
                super.iconPreview = super.leafShape;
                break;
            case 3:
                super.iconPreview = super.stickerShape;
                break;
            case 4:
                super.iconPreview = super.peculiarShape;
                break;
        }

        if (super.iconPreview != null) {
            super.iconPreview.setSelected(true);
            ValueAnimator fadeIn = null;
            if (super.iconPreview instanceof UxSquareShapeView) {
                fadeIn = ((UxSquareShapeView) super.iconPreview).getFadeInAnim();
            } else if (super.iconPreview instanceof UxShapeView) {
                fadeIn = ((UxShapeView) super.iconPreview).getFadeInAnim();
            }
            if (fadeIn != null) {
                cancelFadeInAnimators();
                fadeIn.start();
            }
            fadeInAnimators.add(fadeIn);
        }
    }

    /**
     * Copies the old label into preNameSizeText before writing the new one, so the fade can run
     * from old text to new. Styles 0 to 4 match the name-size bar range set in bindListeners; any
     * other value keeps the current text.
     */
    @Override
    public void onIconStyleChanged(int iconStyle) {
        preNameSizeText.setText(fontSizeView.getText());
        switch (iconStyle) {
            case 0:
                fontSizeView.setText(R.string.ux_font_size_small);
                break;
            case 1:
                fontSizeView.setText(R.string.font_size_default);
                break;
            case 2:
                fontSizeView.setText(R.string.ux_font_size_middle);
                break;
            case 3:
                fontSizeView.setText(R.string.font_size_big);
                break;
            case 4:
                fontSizeView.setText(R.string.font_size_large);
                break;
        }

        // Animated path: the new text starts hidden and the old text fully opaque, and
        // playFadeSequence blends one into the other. The other path shows the new text at once.
        if (fontTextVisible) {
            fontSizeView.setVisibility(View.GONE);
            preNameSizeText.setVisibility(View.VISIBLE);
            preNameSizeText.setAlpha(DEFAULT_ALPHA);
            playFadeSequence();
        } else {
            preNameSizeText.setVisibility(View.GONE);
            fontSizeView.setVisibility(View.VISIBLE);
        }
        // The bar's description is the label text, so accessibility reads the style name and not a
        // percentage.
        nameSizeSeekBar.setContentDescription(fontSizeView.getText().toString());
    }

    /**
     * Maps the tapped preview to its shape id, the reverse of the switch in updateIconPreview. Any
     * other view leaves the shape unchanged.
     */
    @Override
    public void onSelectClick(View view) {
        if (view == super.customSquareShape) {
            super.iconConfig.setIconShape(0);
        }

        if (view == super.octagonShape) {
            super.iconConfig.setIconShape(1);
        }

        if (view == super.leafShape) {
            super.iconConfig.setIconShape(2);
        }

        if (view == super.stickerShape) {
            super.iconConfig.setIconShape(3);
        }

        if (view == super.peculiarShape) {
            super.iconConfig.setIconShape(4);
        }
    }

    /**
     * Brings the panel in line with iconConfig after a selection. On the first run it also sets
     * the square mask from the radius saved under the key for theme type 5, and it wires the
     * listeners. firstBind is cleared only at the end, so refreshSeekBars in this same call still
     * attaches the seek bar listeners once.
     */
    @Override
    public void onAfterClick() {
        if (firstBind) {
            // themeTypes must contain 5, because indexOf returns -1 otherwise and get(-1) throws.
            int customRadius = PreferenceStore.getInstance(getContext()).getIconRadius((String) themeKeys.get(themeTypes.indexOf(5)));
            // The 0x100 flag selects the hyperelliptical mask, otherwise the low byte is the corner radius
            if ((customRadius & 3840) == 256) {
                super.customSquareShape.setMask(MaskPathUtils.getHyperellipticalMaskPath(getContext().getResources()));
            } else {
                int maskRadius = customRadius & 255;
                // A low byte of 75 or more gets the fully round shape: a 150 by 150 smooth
                // rectangle with corner radius 75, half its side. A smaller byte becomes the
                // radius of the rounded mask. For example, 50 gives a rounded mask of radius 50,
                // while 200 takes the round shape.
                if (maskRadius >= 75) {
                    super.customSquareShape.setMask(new Path(SmoothRoundRectBuilder.getInstance().createDefaultRoundRect(0.0f, 0.0f, 150.0f, 150.0f, 75.0f)));
                } else {
                    super.customSquareShape.setMask(MaskPathUtils.getRoundedMaskPath(getContext().getResources(), maskRadius));
                }
            }
            bindListeners();
        }
        updateIconPreview();
        refreshVisibility();
        refreshSeekBars();
        // The art switch is synced for every theme except getIndex5, and the dark switch only for
        // getIndex0. These are the same themes for which refreshVisibility shows those rows.
        if (super.currentTheme != IconResources.getInstance(getContext()).getIndex5()) {
            super.artSwitch.setChecked(super.iconConfig.getArtPlusOn() == 1);
        }
        if (super.currentTheme == IconResources.getInstance(getContext()).getIndex0()) {
            darkSwitch.setChecked(super.iconConfig.getDarkModeIcon() == 1);
        }
        if (firstBind) {
            firstBind = false;
        }
    }

    /**
     * Clears isClickLocked, and if the bar rests at its default, sets its flag and shows the reset
     * state. The icon size bar is persisted on every call. The percentage is then stored as the
     * description and announced; for example, radius progress 1 of max 2 gives 1 × 100 / 2 = 50%.
     */
    @Override
    public void b(COUISeekBar seekBar) {
        String prefsThemeKey = getPreferenceThemeKey();
        isClickLocked = false;
        if (seekBar == radiusSeekBar && getRadiusSeekBarProgress() == defaultRadiusProgress) {
            radiusChanged = true;
            crossFadeText(radiusText, radiusReset, true);
        } else if (seekBar == foregroundSeekBar && foregroundSeekBar.getProgress() == 100) {
            foregroundChanged = true;
            crossFadeText(foregroundText, foregroundReset, true);
        } else if (seekBar == iconSizeSeekBar) {
            if (iconSizeSeekBar.getProgress() == defaultIconSizeProgress) {
                iconSizeChanged = true;
                crossFadeText(iconSizeText, iconSizeReset, true);
            }
            PreferenceStore.getInstance(getContext()).putIconSize(prefsThemeKey, super.iconConfig.getIconSize());
        }
        String strDescription = seekBar.getProgress() * 100 / seekBar.getMax() + "%";
        seekBar.setContentDescription(strDescription);
        announceDescription(seekBar, strDescription);
    }

    /**
     * Maps currentValue from the range startValue to endValue onto the bar's 0 to max, truncating
     * and clamping at both ends. Example: start 40, end 80, value 70 and max 100 give 30 / 40 ×
     * 100 = 75. A value of 90 gives 125, which is clamped to 100.
     */
    public void bindSeekBarProgress(int startValue, int endValue, int currentValue, COUISeekBar seekBar) {
        int currentProgress = (int) ((currentValue * 1.0F - startValue) / (endValue - startValue) * seekBar.getMax());
        if (currentProgress < 0) {
            currentProgress = 0;
        }
        seekBar.setProgress(currentProgress > seekBar.getMax() ? seekBar.getMax() : currentProgress);
        seekBar.setContentDescription(seekBar.getProgress() * 100 / seekBar.getMax() + "%");
        // The listener is attached only on the first bind, so later refreshes keep the one already
        // set.
        if (firstBind) {
            seekBar.setOnSeekBarChangeListener(this);
        }
    }

    /**
     * Turns live progress into config values. In the light theme the icon size bar also stores its
     * size in lastState, which refreshSeekBars later binds back to the bar.
     */
    @Override
    public void d(COUISeekBar seekBar, int progress, boolean changed) {
        if (!isDarkTheme && seekBar == iconSizeSeekBar) {
            super.lastState = (int) (iconSizeStart + ((iconSizeEnd - iconSizeStart) * (seekBar.getProgress() / 100.0f)));
        }
        if (seekBar == radiusSeekBar) {
            // Progress indexes radiusValues directly, because refreshSeekBars sets the bar's max
            // to the list size minus one. The foreground bar then moves to radiusWeights percent
            // of foregroundEnd. With every weight at 100, that is foregroundEnd itself, the bar's
            // maximum.
            int currentRadius = ((Integer) radiusValues.get(progress)).intValue();
            super.iconConfig.setIconRadius(currentRadius);
            bindSeekBarProgress(foregroundStart, foregroundEnd, (foregroundEnd * ((Integer) radiusWeights.get(progress)).intValue()) / 100, foregroundSeekBar);

            // Uses the same bit test and mask choice as onAfterClick.
            if ((currentRadius & 3840) == 256) {
                super.customSquareShape.setMask(MaskPathUtils.getHyperellipticalMaskPath(getContext().getResources()));
            } else {
                int maskRadius = currentRadius & 255;
                if (maskRadius >= 75) {
                    super.customSquareShape.setMask(new Path(SmoothRoundRectBuilder.getInstance().createDefaultRoundRect(0.0f, 0.0f, 150.0f, 150.0f, 75.0f)));
                } else {
                    super.customSquareShape.setMask(MaskPathUtils.getRoundedMaskPath(getContext().getResources(), maskRadius));
                }
            }
            // Only the first move away from the default swaps the title back. Later moves skip the
            // crossfade because the flag is already false.
            if (radiusChanged) {
                radiusChanged = false;
                crossFadeText(radiusText, radiusReset, radiusChanged);
            }
        }
        if (seekBar == foregroundSeekBar) {
            // Adds 0.5 before the cast to round to the nearest integer. Example: start 40, end 80
            // and progress 77 of 100 give 40 + 30.8 + 0.5 = 71.3, stored as 71.
            int currentForeground = (int) (foregroundStart + (((foregroundEnd - foregroundStart) * progress * 1.0f) / seekBar.getMax()) + 0.5d);
            super.iconConfig.setForegroundSize(currentForeground);
            if (foregroundChanged) {
                foregroundChanged = false;
                crossFadeText(foregroundText, foregroundReset, foregroundChanged);
            }
        }
        if (seekBar == iconSizeSeekBar) {
            int currentIconSize = (int) (iconSizeStart + (((iconSizeEnd - iconSizeStart) * progress * 1.0f) / seekBar.getMax()) + 0.5d);
            super.iconConfig.setIconSize(currentIconSize);
            if (iconSizeChanged) {
                iconSizeChanged = false;
                crossFadeText(iconSizeText, super.iconSizeReset, iconSizeChanged);
            }
        }
    }

    /**
     * Sets isClickLocked only when the touched bar is at its default progress; it then shows the
     * title again and clears the bar's flag. For any other bar or position the lock is released.
     */
    @Override
    public void f(COUISeekBar seekBar) {
        isClickLocked = true;
        if (seekBar == radiusSeekBar && getRadiusSeekBarProgress() == defaultRadiusProgress) {
            crossFadeText(radiusText, radiusReset, false);
            radiusChanged = false;
        } else if (seekBar == foregroundSeekBar && foregroundSeekBar.getProgress() == 100) {
            crossFadeText(foregroundText, foregroundReset, false);
            foregroundChanged = false;
        } else if (seekBar == iconSizeSeekBar && iconSizeSeekBar.getProgress() == defaultIconSizeProgress) {
            crossFadeText(iconSizeText, iconSizeReset, false);
            iconSizeChanged = false;
        } else {
            isClickLocked = false;
        }
    }

    /**
     * One-time wiring, called from the first onAfterClick.
     */
    public void bindListeners() {
        initArtSwitch();
        if (!isDarkTheme) {
            refreshIconView();
        }
        super.customSquareShape.setOnClickListener(this);
        super.octagonShape.setOnClickListener(this);
        super.leafShape.setOnClickListener(this);
        super.stickerShape.setOnClickListener(this);
        super.peculiarShape.setOnClickListener(this);
        // A max of 4 gives five steps, matching style values 0 to 4 in onIconStyleChanged.
        nameSizeSeekBar.setMax(4);
        nameSizeSeekBar.setProgress(iconStyle);
        setTextViewGuideListener(radiusReset);
        setTextViewGuideListener(foregroundReset);
        setTextViewGuideListener(iconSizeReset);
        // Only progress changes matter here: the listener enables the label fade, applies the
        // style, and sets and announces the new label text.
        nameSizeSeekBar.setOnSeekBarChangeListener(new COUISeekBar.l() {
            @Override
            public void b(COUISeekBar seekBar) {
            }

            @Override
            public void d(COUISeekBar seekBar, int progress, boolean changed) {
                UxInteractView view = UxInteractView.this;
                UxInteractView.setFontTextVisible(view, true);
                view.setIconStyle(progress);
                seekBar.setContentDescription(UxInteractView.this.fontSizeView.getText());
                UxInteractView view1 = UxInteractView.this;
                UxInteractView.announceDescriptionOf(view1, seekBar, view1.fontSizeView.getText().toString());
            }

            @Override
            public void f(COUISeekBar seekBar) {
            }
        });
        // The switch ignores direct taps; its row handles them through onLocalSpecialToggled.
        specialSwitch.setClickable(false);
        UxInteractView ux = this;
        localSpecialLine.setOnClickListener(view -> ux.onLocalSpecialToggled(view));
    }

    /**
     * Falls back when currentTheme lies outside themeKeys: the index resets to getIndex0 and the
     * config theme to 2, and that key is returned. Example: with three keys, an index of 3 or -1
     * triggers the reset.
     */
    @Override
    public String getPreferenceThemeKey() {
        if (super.currentTheme < 0 || super.currentTheme >= super.themeKeys.size()) {
            Log.d("UxInteractView", "Invalid index " + super.currentTheme + " for theme keys list of size " + super.themeKeys.size());
            super.currentTheme = IconResources.getInstance(getContext()).getIndex0();
            super.iconConfig.setTheme(2);
        }

        return (String) super.themeKeys.get(super.currentTheme);
    }

    /**
     * Syncs every bar from iconConfig. The radius bar snaps to the nearest radiusValues entry. On
     * the first bind, a radius that matches no entry is replaced in iconConfig by that nearest
     * entry.
     */
    public void refreshSeekBars() {
        radiusSeekBar.setMax(radiusValues.size() - 1);
        setRadiusSeekBarProgress(findNearestRadiusIndex(super.iconConfig.getIconRadius()));
        if (firstBind) {
            if (((Integer) radiusValues.get(getRadiusSeekBarProgress())).intValue() != super.iconConfig.getIconRadius()) {
                super.iconConfig.setIconRadius((Integer) radiusValues.get(getRadiusSeekBarProgress()));
            }
            radiusSeekBar.setOnSeekBarChangeListener(this);
        }
        // A disabled radius bar is compared against index 0 instead of defaultRadiusProgress.
        int defaultRadius = radiusSeekBar.isEnabled() ? defaultRadiusProgress : 0;
        boolean isRadiusChanged = getRadiusSeekBarProgress() == defaultRadius;
        radiusChanged = isRadiusChanged;
        crossFadeText(radiusText, radiusReset, isRadiusChanged);
        // The mask and the foreground bar are refreshed only on the first bind or for the themes
        // with ids getIconId5 and getIconId0.
        if (firstBind || super.iconConfig.getTheme() == IconResources.getInstance(getContext()).getIconId5() || super.iconConfig.getTheme() == IconResources.getInstance(getContext()).getIconId0()) {
            int radius = super.iconConfig.getIconRadius();
            if ((radius & 3840) == 256) {
                super.customSquareShape.setMask(MaskPathUtils.getHyperellipticalMaskPath(getContext().getResources()));
            } else {
                int maskRadius = radius & 255;
                if (maskRadius >= 75) {
                    super.customSquareShape.setMask(new Path(SmoothRoundRectBuilder.getInstance().createDefaultRoundRect(0.0f, 0.0f, 150.0f, 150.0f, 75.0f)));
                } else {
                    super.customSquareShape.setMask(MaskPathUtils.getRoundedMaskPath(getContext().getResources(), maskRadius));
                }
            }
            bindSeekBarProgress(foregroundStart, foregroundEnd, super.iconConfig.getForegroundSize(), foregroundSeekBar);
            // The foreground bar counts as at default only at progress 100, the same value its
            // reset text restores.
            boolean isForegroundChanged = foregroundSeekBar.getProgress() == 100;
            foregroundChanged = isForegroundChanged;
            crossFadeText(foregroundText, foregroundReset, isForegroundChanged);
        }
        // The light theme binds the icon size from lastState, kept by d, while the dark theme uses
        // iconConfig's size.
        if (!isDarkTheme) {
            bindSeekBarProgress(iconSizeStart, iconSizeEnd, super.lastState, iconSizeSeekBar);
        } else {
            bindSeekBarProgress(iconSizeStart, iconSizeEnd, super.iconConfig.getIconSize(), iconSizeSeekBar);
        }
        // The default test allows one step either side, so a value that truncates to a
        // neighbouring step still counts. With default 62, progress 61 to 63 counts as default.
        boolean isIconSizeChanged = Math.abs(iconSizeSeekBar.getProgress() - defaultIconSizeProgress) <= 1;
        iconSizeChanged = isIconSizeChanged;
        crossFadeText(iconSizeText, super.iconSizeReset, isIconSizeChanged);
        nameSizeSeekBar.setProgress(super.iconStyle);
        // Clearing fontTextVisible makes onIconStyleChanged set the label without the fade during
        // a refresh.
        fontTextVisible = false;
        onIconStyleChanged(super.iconStyle);
        specialSwitch.setChecked(super.iconConfig.isLocalSpecial());
    }

    public void refreshVisibility() {
        // The local special row appears only for theme index 0 and only when the feature is
        // supported.
        localSpecialLine.setVisibility(
                (super.currentTheme == 0 && FeatureHelper.isLocalSpecialSupported(getContext()))
                        ? View.VISIBLE : View.GONE
        );
        super.appNameView.setVisibility(
                Boolean.TRUE.equals(PreferenceStore.getInstance(getContext()).isAppNameVisible()) && !isFromWallpapersEdit
                        ? View.VISIBLE : View.GONE
        );

        // Edit mode hides the name space and the radius divider, and the app name row is already
        // hidden above.
        if (isFromWallpapersEdit) {
            setNameSpaceVisible(false);
            super.radiusDivider.setVisibility(View.INVISIBLE);
        }
        // For getIndex5 the mono shape row shows and the dark, art and foreground rows hide. The
        // radius controls are enabled only for shape 0, and the custom shape row needs the
        // preference on and edit mode off.
        if (super.currentTheme >= 0 && super.currentTheme < themeCount) {
            if (super.currentTheme == IconResources.getInstance(getContext()).getIndex5()) {
                darkLayout.setVisibility(View.GONE);
                super.artLayout.setVisibility(View.GONE);
                super.monoShapeLayout.setVisibility(View.VISIBLE);

                if (super.iconConfig.getIconShape() == 0) {
                    super.radiusSeekBar.setEnabled(true);
                    super.radiusReset.setEnabled(true);
                } else {
                    super.radiusSeekBar.setEnabled(false);
                    super.radiusReset.setEnabled(false);
                }
                if (isFromWallpapersEdit
                        || !Boolean.TRUE.equals(PreferenceStore.getInstance(getContext()).isCustomShapeEnabled())) {
                    super.customShapeLayout.setVisibility(View.GONE);
                } else {
                    super.customShapeLayout.setVisibility(View.VISIBLE);
                }
                foregroundPanel.setVisibility(View.GONE);
            } else {
                // Other valid themes hide the shape and foreground rows. getIndex0 shows the dark
                // row and uses the shape 0 radius rule, getIndex1 and getIndex2 lock the radius,
                // and the rest enable it.
                super.customShapeLayout.setVisibility(View.GONE);
                super.monoShapeLayout.setVisibility(View.GONE);
                foregroundPanel.setVisibility(View.GONE);
                darkLayout.setVisibility(View.GONE);
                if (super.currentTheme == IconResources.getInstance(getContext()).getIndex0()) {
                    darkLayout.setVisibility(View.VISIBLE);
                    if (super.iconConfig.getIconShape() == 0) {
                        super.radiusSeekBar.setEnabled(true);
                        super.radiusReset.setEnabled(true);
                    } else {
                        super.radiusSeekBar.setEnabled(false);
                        super.radiusReset.setEnabled(false);
                    }
                } else if (super.currentTheme != IconResources.getInstance(getContext()).getIndex1()
                        && super.currentTheme != IconResources.getInstance(getContext()).getIndex2()) {
                    super.radiusSeekBar.setEnabled(true);
                    super.radiusReset.setEnabled(true);
                } else {
                    super.radiusSeekBar.setEnabled(false);
                    super.radiusReset.setEnabled(false);
                }
                // The art row is hidden in edit mode. Outside edit mode, the custom shape row
                // shows only for getIndex0 with the preference on.
                if (isFromWallpapersEdit) {
                    super.artLayout.setVisibility(View.GONE);
                } else {
                    super.artLayout.setVisibility(View.VISIBLE);
                    super.artSwitch.setEnabled(true);
                    super.artLayout.setClickable(true);
                    if (super.currentTheme == IconResources.getInstance(getContext()).getIndex0()
                            && Boolean.TRUE.equals(PreferenceStore.getInstance(getContext()).isCustomShapeEnabled())) {
                        super.customShapeLayout.setVisibility(View.VISIBLE);
                    } else {
                        super.customShapeLayout.setVisibility(View.GONE);
                    }
                }

            }
        } else if (super.currentTheme >= themeCount) {
            // An index at or past themeCount hides every optional row and locks the radius. A
            // negative index changes none of these rows.
            super.artLayout.setVisibility(View.GONE);
            super.customShapeLayout.setVisibility(View.GONE);
            super.monoShapeLayout.setVisibility(View.GONE);
            foregroundPanel.setVisibility(View.GONE);
            darkLayout.setVisibility(View.GONE);
            super.radiusSeekBar.setEnabled(false);
            super.radiusReset.setEnabled(false);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setBackground(Drawable drawable) {
        // The given drawable goes to the inner panel_background view instead of to this view.
        super.findViewById(R.id.panel_background).setBackground(drawable);
    }

    @Override
    public void setIconConfig(UxIconBase config) {
        throw null;
    }

    public void setIconConfigChangeListener(IconClickListener listener) {
    }

    /**
     * Switches between the normal and edit layouts: it recomputes the step count, swaps the two
     * panel labels and rewrites margins on the existing layout params. Seven dimensions have
     * edit-mode variants; the color row margins are the same in both modes.
     */
    public void setIsFromWallpapersEdit(boolean isFromWallpapersEdit) {
        synchronized (this) {
            this.isFromWallpapersEdit = isFromWallpapersEdit;
            updateSeekBarDefaults();
            iconSizeLabel.setText(isFromWallpapersEdit ? R.string.ux_icon_size : R.string.custom_icon_size);
            radiusSizeLabel.setText(isFromWallpapersEdit ? R.string.ux_icon_radius : R.string.custom_radius);

            LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) ((LinearLayout) super.rootView.findViewById(R.id.panel_layout)).getLayoutParams();
            LinearLayout.LayoutParams scrollLayoutParams = (LinearLayout.LayoutParams) scrollLayout.getLayoutParams();
            LinearLayout.LayoutParams scrollViewDividerParams = (LinearLayout.LayoutParams) ((View) super.rootView.findViewById(R.id.scroll_view_divider_line)).getLayoutParams();
            LinearLayout.LayoutParams iconSizeViewDividerParams = (LinearLayout.LayoutParams) ((View) super.rootView.findViewById(R.id.icon_size_divider)).getLayoutParams();
            LinearLayout.LayoutParams radiusPanelParams = (LinearLayout.LayoutParams) radiusPanel.getLayoutParams();
            LinearLayout.LayoutParams iconSizePanelParams = (LinearLayout.LayoutParams) iconSizePanel.getLayoutParams();
            LinearLayout.LayoutParams radiusPanelTitleParams = (LinearLayout.LayoutParams) ((View) super.rootView.findViewById(R.id.radius_panel_title_layout)).getLayoutParams();
            LinearLayout.LayoutParams darkModeUseSwitchParams = (LinearLayout.LayoutParams) darkLayout.getLayoutParams();
            LinearLayout.LayoutParams iconSizePanelTitleParams = (LinearLayout.LayoutParams) ((View) super.rootView.findViewById(R.id.icon_size_panel_title_layout)).getLayoutParams();
            View colorPopLayout = (View) super.rootView.findViewById(R.id.color_pop);
            View momoColorLine = (View) super.rootView.findViewById(R.id.color_select_line);
            LinearLayout.LayoutParams colorPopParams = (LinearLayout.LayoutParams) colorPopLayout.getLayoutParams();
            LinearLayout.LayoutParams seekbarLayoutParams = (LinearLayout.LayoutParams) radiusSeekBar.getLayoutParams();
            LinearLayout.LayoutParams iconSizeParams = (LinearLayout.LayoutParams) iconSizeSeekBar.getLayoutParams();

            LinearLayout.LayoutParams colorRecyclerParams = (LinearLayout.LayoutParams) super.colorRecycler.getLayoutParams();
            LinearLayout.LayoutParams momoColorLineParams = (LinearLayout.LayoutParams) momoColorLine.getLayoutParams();


            int horizontalMarginPanel = getResources().getDimensionPixelSize(R.dimen.ux_panel_margin_horizontal);
            int horizontalMarginDivider = getResources().getDimensionPixelSize(R.dimen.ux_panel_divider_margin_horizontal);
            int iconStyleMarginBottom = getResources().getDimensionPixelSize(R.dimen.ux_panel_icon_style_margin_bottom);
            int paddingTop = getResources().getDimensionPixelOffset(R.dimen.panel_margin_top);
            int marginTop = getResources().getDimensionPixelOffset(R.dimen.ux_linear_layout_margin_top);
            int marginHorizontal = getResources().getDimensionPixelSize(R.dimen.ux_linear_layout_margin_horizontal);
            int verticalMarginSeekbar = getResources().getDimensionPixelSize(R.dimen.ux_seekbar_layout_seekbars_margin_top);
            int start = getResources().getDimensionPixelSize(R.dimen.momo_color_view_margin_start);
            int end = getResources().getDimensionPixelSize(R.dimen.momo_color_view_margin_end);
            int lineMarginEnd = getResources().getDimensionPixelSize(R.dimen.momo_color_line_margin_end);

            if (isFromWallpapersEdit) {
                horizontalMarginPanel = getResources().getDimensionPixelSize(R.dimen.ux_panel_margin_horizontal_in_edit_mode);
                horizontalMarginDivider = getResources().getDimensionPixelSize(R.dimen.ux_panel_divider_margin_horizontal_in_edit_mode);
                iconStyleMarginBottom = getResources().getDimensionPixelSize(R.dimen.ux_panel_icon_style_margin_bottom_in_edit_mode);
                paddingTop = getResources().getDimensionPixelOffset(R.dimen.panel_margin_top_in_edit_mode);
                marginTop = getResources().getDimensionPixelOffset(R.dimen.ux_linear_layout_margin_top_in_edit_mode);
                marginHorizontal = getResources().getDimensionPixelSize(R.dimen.ux_linear_layout_margin_horizontal_in_edit_mode);
                verticalMarginSeekbar = getResources().getDimensionPixelSize(R.dimen.ux_seekbar_layout_seekbars_margin_top_in_edit_mode);
            }


            // The top divider is inset by the panel margin plus its own divider margin, the icon
            // size divider only by the divider margin.
            scrollViewDividerParams.rightMargin = horizontalMarginPanel + horizontalMarginDivider;
            scrollViewDividerParams.leftMargin = horizontalMarginPanel + horizontalMarginDivider;
            scrollViewDividerParams.topMargin = iconStyleMarginBottom;
            iconSizeViewDividerParams.rightMargin = horizontalMarginDivider;
            iconSizeViewDividerParams.leftMargin = horizontalMarginDivider;
            scrollLayoutParams.rightMargin = horizontalMarginPanel;
            scrollLayoutParams.leftMargin = horizontalMarginPanel;
            rootLayoutParams.topMargin = paddingTop;
            radiusPanelParams.topMargin = marginTop;
            iconSizePanelParams.topMargin = marginTop;
            radiusPanelTitleParams.rightMargin = marginHorizontal;
            radiusPanelTitleParams.leftMargin = marginHorizontal;
            darkModeUseSwitchParams.rightMargin = marginHorizontal;
            darkModeUseSwitchParams.leftMargin = marginHorizontal;
            iconSizePanelTitleParams.rightMargin = marginHorizontal;
            iconSizePanelTitleParams.leftMargin = marginHorizontal;
            colorPopParams.rightMargin = marginHorizontal;
            colorPopParams.leftMargin = marginHorizontal;
            seekbarLayoutParams.topMargin = verticalMarginSeekbar;
            iconSizeParams.topMargin = verticalMarginSeekbar;
            colorRecyclerParams.setMarginStart(start);
            colorRecyclerParams.setMarginEnd(end);
            momoColorLineParams.setMarginStart(lineMarginEnd);
            momoColorLineParams.setMarginEnd(lineMarginEnd);

            // Fading edges on the theme row are turned off in edit mode.
            themeRecycler.setHorizontalFadingEdgeEnabled(!isFromWallpapersEdit);
            UxInteractView uxInteractView = this;
            // The height update is posted, so it reads panel heights after the margin changes
            // above have been requested.
            post(() -> uxInteractView.updatePanelHeight(isFromWallpapersEdit));
        }
    }

    public void setOnMoreClickListener(IconStateListener listener) {
    }

    public void setThemeConfigChangedListener(ThemeJumpTypes listener) {
    }

    public void setWallpaperChangeListener(IconEventListener listener) {
    }

    /**
     * Spaces the horizontal theme row so that about seekBarSteps items share its width, with the
     * first and last items pinned by a fixed outer margin.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // -1 is RecyclerView.NO_POSITION; no offsets are set for such a view.
            if (position < 0) {
                return;
            }

            // The item titled ux_title_inspiration gets no side offsets while the system setting
            // read here is 1, which is also the value used when the setting is absent.
            if (((String) UxInteractView.this.themeNames.get(position)).equals(getContext().getResources().getString(R.string.ux_title_inspiration))) {
                if (Settings.System.getInt(getContext().getContentResolver(), "oplus_uxicon_disable_monochrome_icon", 1) == 1) {
                    outRect.left = 0;
                    outRect.right = 0;
                    return;
                }
            }

            int childWidth = view.getLayoutParams().width;
            int bgWidth = getResources().getDimensionPixelSize(R.dimen.theme_bg_size);
            int parentWidth = parent.getMeasuredWidth();
            int horizontalMargin = getResources().getDimensionPixelSize(R.dimen.ux_panel_margin_horizontal)
                    - com.facebook.rebound.ui.a_2.d(2f, getResources());
            if (UxInteractView.isFromWallpapersEditOf(UxInteractView.this)) {
                horizontalMargin = getResources().getDimensionPixelSize(R.dimen.ux_panel_margin_horizontal_in_edit_mode)
                        - com.facebook.rebound.ui.a_2.d(2f, getResources());
            }
            int parentHorizontalMargin = horizontalMargin * 2;
            int width = parentWidth - parentHorizontalMargin;
            int size = Math.min(UxInteractView.this.themeIcons.size(), UxInteractView.this.themeNames.size());
            int visibleNum = Math.min(size, UxInteractView.getSeekBarSteps(UxInteractView.this));
            // This equals horizontalMargin minus half of the child's width beyond the background.
            // Example: margin 40, child 150 and background 130 give 40 - 10 = 30.
            int margin = (parentWidth - width) / 2 - (childWidth - bgWidth) / 2;
            // Each side gets half of the space left after the visible items and a fraction of one
            // child width, divided over the gaps. In edit mode the fraction is -0.15, so more
            // spacing. When every item fits (size <= visibleNum), the divisor drops by one because
            // n items have n-1 gaps. Example: width 900, childWidth 150, visibleNum 4, not edit
            // mode, size 6 gives (900 - 600 - 53) / 4 = 61, so 30 px per side. If visibleNum is 1
            // and size is 1, the divisor is held at 1.
            int fadingEdgeLength = (width - childWidth * visibleNum
                    - (int) ((UxInteractView.isFromWallpapersEditOf(UxInteractView.this) ? -0.15F : 0.355F) * childWidth))
                    / Math.max(1, visibleNum - (size > visibleNum ? 0 : 1));
            // Negative spacing is clamped to zero. The first and last positions then take margin
            // on their outer side, which for the first item is the right side in RTL layouts.
            outRect.right = outRect.left = Math.max(0, fadingEdgeLength / 2);
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                if (position == 0) {
                    outRect.right = margin;
                } else if (position == size - 1) {
                    outRect.left = margin;
                }
            } else if (position == 0) {
                outRect.left = margin;
            } else if (position == size - 1) {
                outRect.right = margin;
            }
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();
        themeRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_theme);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        themeRecycler.setLayoutManager(layoutManager);
        // This view becomes the adapter's selection listener, and the spacing decoration reads
        // themeNames and themeIcons by position; the adapter is attached later in a posted task.
        themeAdapter2 = new UxThemeRecyclerAdapter(getContext(), themeIcons, themeNames, isFromWallpapersEdit);
        themeAdapter2.setSelectionListener(this);
        themeRecycler.addItemDecoration(new SpacingItemDecoration());
        UxInteractView uxInteractView = this;
        post(() -> uxInteractView.applyThemeAdapter());
    }

    /**
     * Rebuilds the tables the bars map onto: three radius entries with weight 100 each, and
     * foreground and icon size ranges that both span SIZE_MIN to SIZE_MAX.
     */
    @Override
    public void refreshPanel() {
        radiusValues.clear();
        radiusValues.add(defaultIconRadius);
        // 292 & 3840 is 256, so this entry takes the hyperelliptical mask. The next entry, 75,
        // reaches the fully round shape.
        radiusValues.add(292);
        radiusValues.add(75);
        radiusWeights.clear();
        Integer weight = 100;
        radiusWeights.add(weight);
        radiusWeights.add(weight);
        radiusWeights.add(weight);
        foregroundStart = ScreenUtil.SIZE_MIN.getValue();
        foregroundEnd = ScreenUtil.SIZE_MAX.getValue();
        iconSizeStart = ScreenUtil.SIZE_MIN.getValue();
        iconSizeEnd = ScreenUtil.SIZE_MAX.getValue();
        Log.e("UxInteractView", "initSeekBarValues mIconSizeEnd:" + iconSizeEnd + " --- mIconSizeStart:" + iconSizeStart);
    }
}
