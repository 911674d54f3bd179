/*
 * A clock widget built in code. initViews creates three text views for hour, minute and date and
 * scales every size by the ScaleUtils factor. The inner ClockUpdater fills these views whenever
 * refreshClock runs, which includes each attach to a window. Time and date come from Android's
 * DateUtils, shifted by the gap between the shared calendar's zone and the default zone. Padding
 * follows orientation and device kind and is recomputed on configuration changes. On multi-display
 * devices, applyDisplayLayout computes a ClockLayout of margins and text sizes and hands it to an
 * animator.
 */
package com.oplus.wallpapers.core.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.LocaleList;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oplus.wallpapers.core.base.R;
import com.oplus.wallpapers.core.base.utils.AnimationHelper;
import com.oplus.wallpapers.rely.model.AllDisplaySize;
import com.oplus.wallpapers.rely.utils.LogUtils;
import com.oplus.wallpapers.rely.utils.DeviceStateUtil;
import com.oplus.wallpapers.rely.utils.DeviceUtil;
import com.oplus.wallpapers.rely.utils.ScaleUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ColorClockView extends LinearLayout {
    public static final String DATE_TYPE_FACE_NAME = "Roboto-Regular.ttf";
    /**
     * Variation weight applied to both time views in initViews.
     */
    public static final String TEXT_WEIGHT_HOUR = "'wght' 500";
    public static final String TEXT_WEIGHT_MINUTE = "'wght' 300";
    /**
     * Asset path loaded by createTimeTypeface, once for each time view.
     */
    public static final String TIME_TYPE_FACE_PATH = "fonts/OPlusSANS_Number_Regular.ttf";
    private TextView hourView;
    private TextView minuteView;
    private TextView dateView;

    /**
     * Created in the constructor before the views exist. It reads this instance's views and
     * calendar only when its methods are called.
     */
    private ClockUpdateListener clockUpdater;
    /**
     * Display scale factor multiplied into every margin, padding and text size. It is set at the
     * start of initViews, so setPaddingRelative and computeClockLayout depend on initViews having
     * run.
     */
    private float scale;
    /**
     * Read by both updaters for its time zone and weekday. It is created in onFinishInflate or
     * lazily by updateTime and updateDate, so a view built only in code has no calendar until the
     * first refresh.
     */
    private Calendar calendar;

    public ColorClockView(Context context) {
        this(context, null);
    }

    public ColorClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The updater only stores the context here; both updater and views must exist before
        // onAttachedToWindow calls refreshClock.
        initClockUpdater(context);
        initViews();
    }

    private Typeface createTimeTypeface() {
        Typeface typeface;
        try {
            // An exception while loading the asset is logged and replaced by Typeface.DEFAULT, so
            // the time still renders.
            typeface = Typeface.createFromAsset(getContext().getAssets(), TIME_TYPE_FACE_PATH);
        } catch (Exception e) {
            LogUtils.warn("ColorClockView", "geTimeTypeface(): This system don't support the typeface - \"" + TIME_TYPE_FACE_PATH + "\"");
            typeface = Typeface.DEFAULT;
        }
        return typeface;
    }

    private Typeface getTextTypeface() {
        Typeface typeface;
        try {
            // Looks up the font by family name; any exception falls back to Typeface.DEFAULT.
            typeface = Typeface.create(DATE_TYPE_FACE_NAME, Typeface.NORMAL);
        } catch (Exception e) {
            LogUtils.warn("ColorClockView", "getTextTypeface(): Exception: " + e);
            typeface = Typeface.DEFAULT;
        }
        return typeface;
    }

    /**
     * Chooses start and top padding from orientation and device kind; end and bottom padding are
     * always 0. Branches are checked in order, so a pad in landscape takes the landscape start
     * margin even when the multi-display conditions also hold.
     */
    private void setPaddingRelative(Configuration configuration) {
        if (DeviceUtil.isPadDevice() && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setPaddingRelative(
                    (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_margin_start_lanscape) * scale),
                    (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_margin_top) * scale),
                    0, 0);
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && DeviceStateUtil.isMultiDisplaySupport()
                && !DeviceStateUtil.isFoldRemapDisplayDisabled()) {
            // Landscape on a multi-display device with fold remapping not disabled; portrait gets
            // the same values in the next branch.
            setPaddingRelative(
                    (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_main_margin_start) * scale),
                    (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_margin_top) * scale),
                    0, 0);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT && DeviceStateUtil.isMultiDisplaySupport()
                && !DeviceStateUtil.isFoldRemapDisplayDisabled()) {
            setPaddingRelative(
                    (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_main_margin_start) * scale),
                    (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_margin_top) * scale),
                    0, 0);
        } else {
            // Any case not matched above uses the standard start margin. Values truncate after
            // scaling, e.g. 25px at scale 1.3 gives 32.
            setPaddingRelative(
                    (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_margin_start) * scale),
                    (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_margin_top) * scale),
                    0, 0);
        }

    }

    /**
     * Picks target margins and time text sizes for the four combinations of main screen and folded
     * state; height and width are the screen ratios passed by applyDisplayLayout. Unfolded main
     * divides the scaled size by the height ratio, and folded secondary divides it by the width
     * ratio: a 96px size at scale 1 with a height ratio of 0.8 gives 120px. The other two
     * combinations use the plain scaled values.
     */
    public ClockLayout computeClockLayout(boolean isMain, boolean isFolded, float height, float width) {
        int marginStart = 0;
        int marginTop = 0;
        float hourTextSize = 0;
        float minuteTextSize = 0;
        // Its constructor seeds sizes from the views, but every field is then overwritten from the
        // locals below.
        ClockLayout clockLayout = new ClockLayout();
        if (isMain && isFolded) {
            marginStart = (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_margin_start) * scale);
            marginTop = (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_margin_top) * scale);
            hourTextSize = getResources().getDimensionPixelOffset(R.dimen.lock_screen_time_text_size) * scale;
            minuteTextSize = getResources().getDimensionPixelOffset(R.dimen.lock_screen_time_text_size) * scale;
        } else if (isMain && !isFolded) {
            marginStart = (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_main_margin_start) * scale);
            marginTop = (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_main_margin_top) * scale);
            hourTextSize = getResources().getDimensionPixelOffset(R.dimen.lock_screen_time_text_size) * scale / (height);
            minuteTextSize = getResources().getDimensionPixelOffset(R.dimen.lock_screen_time_text_size) * scale / height;
        } else if (!isMain && isFolded) {
            marginStart = (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_margin_start) * scale);
            marginTop = (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_sub_margin_top) * scale);
            hourTextSize = getResources().getDimensionPixelOffset(R.dimen.lock_screen_time_text_size) * scale / width;
            minuteTextSize = getResources().getDimensionPixelOffset(R.dimen.lock_screen_time_text_size) * scale / width;
        } else if (isMain || isFolded) {
            // never reached: every other combination is handled above, all values stay 0
        } else {
            // Neither main nor folded: the same values as the folded main case.
            marginStart = (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_margin_start) * scale);
            marginTop = (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_clock_margin_top) * scale);
            hourTextSize = getResources().getDimensionPixelOffset(R.dimen.lock_screen_time_text_size) * scale;
            minuteTextSize = getResources().getDimensionPixelOffset(R.dimen.lock_screen_time_text_size) * scale;
        }
        clockLayout.setMarginTop(marginTop);
        clockLayout.setMarginStart(marginStart);
        clockLayout.setHourTextSize(hourTextSize);
        clockLayout.setMinuteTextSize(minuteTextSize);
        return clockLayout;
    }

    /**
     * Returns the live pixel size, so it reflects any later setHourTextSize call.
     */
    public float getHourTextSize() {
        return hourView.getTextSize();
    }

    public float getMintTextSize() {
        return minuteView.getTextSize();
    }

    /**
     * Each call creates and adds three new views and replaces the fields, so a second call leaves
     * the earlier views in the layout.
     */
    public void initViews() {
        scale = ScaleUtils.getScale(getContext());
        hourView = new TextView(getContext());
        minuteView = new TextView(getContext());
        dateView = new TextView(getContext());
        // Shared by the hour and minute views: wrap-content, no margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The unit is pixels because the dimension is already converted and scaled; the plain
        // setTextSize(float) would treat the value as sp.
        hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.lock_screen_time_text_size) * scale);
        // Opaque white at start; setTextColor(boolean) later switches all three views between
        // black and white.
        hourView.setTextColor(0xffffffff);
        hourView.setLayoutParams(layoutParams);
        hourView.setTypeface(createTimeTypeface());
        hourView.setFontVariationSettings(TEXT_WEIGHT_HOUR);
        minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.lock_screen_time_text_size) * scale);
        minuteView.setTextColor(0xffffffff);
        minuteView.setLayoutParams(layoutParams);
        minuteView.setTypeface(createTimeTypeface());
        minuteView.setFontVariationSettings(TEXT_WEIGHT_HOUR);
        // Language of the first configured locale, or null when the list is empty.
        String lang = null;
        Configuration configuration = getContext().getResources().getConfiguration();
        LocaleList locales = configuration.getLocales();
        if (locales.size() > 0 && locales.get(0) != null) {
            lang = locales.get(0).getLanguage();
        }
        // For the "my" language code, the time views get extra line spacing plus top and bottom
        // padding from dimension resources; other languages keep the TextView defaults.
        if (lang != null && TextUtils.equals(lang, "my")) {
            hourView.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.lock_screen_clock_time_text_line_spacing), 1f);
            hourView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.lock_screen_clock_time_text_padding_top), 0,
                    getResources().getDimensionPixelSize(R.dimen.lock_screen_clock_time_text_padding_bottom));
        }
        if (lang != null && TextUtils.equals(lang, "my")) {
            minuteView.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.lock_screen_clock_time_text_line_spacing), 1f);
            minuteView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.lock_screen_clock_time_text_padding_top), 0,
                    getResources().getDimensionPixelSize(R.dimen.lock_screen_clock_time_text_padding_bottom));
        }
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.lock_screen_date_text_size) * scale);
        dateView.setTextColor(0xffffffff);
        // The date gets its own params, so its top margin does not apply to hour and minute.
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Scaled and truncated top margin that separates the date from the time.
        layoutParams.setMargins(0, (int) (getResources().getDimensionPixelOffset(R.dimen.lock_screen_date_margin_top) * scale), 0, 0);
        dateView.setLayoutParams(layoutParams);
        dateView.setTypeface(getTextTypeface());
        // Sets the initial padding from the current configuration; onConfigurationChanged repeats
        // this later.
        setPaddingRelative(getContext().getResources().getConfiguration());
        // The order hour, minute, date is the children's display order in this layout.
        addView(hourView);
        addView(minuteView);
        addView(dateView);
    }

    /**
     * The null check means a repeat call, or a subclass call, keeps an existing updater.
     */
    protected void initClockUpdater(Context context) {
        if (clockUpdater == null) {
            clockUpdater = new ClockUpdater(context);
        }
    }

    /**
     * typedValue is a TypedValue unit such as COMPLEX_UNIT_PX; hourView is only set once initViews
     * has run.
     */
    public void setHourTextSize(int typedValue, float value) {
        hourView.setTextSize(typedValue, value);
    }

    public void setMinuteTextSize(int typedValue, float value) {
        minuteView.setTextSize(typedValue, value);
    }

    /**
     * Has no effect unless the device supports multiple displays. The ratios are secondary height
     * over main height and main width over secondary width. The animator returned by
     * AnimationHelper for this view and the computed layout is started at once.
     */
    public void applyDisplayLayout(boolean isMain, boolean isFolded, AllDisplaySize allDisplaySize) {
        if (!DeviceStateUtil.isMultiDisplaySupport()) {
            return;
        }
        float height = allDisplaySize.getSecondaryScreenHeight() / allDisplaySize.getMainScreenHeight();
        float width = allDisplaySize.getMainScreenWidth() / allDisplaySize.getSecondaryScreenWidth();
        ClockLayout clockLayout = computeClockLayout(isMain, isFolded, height, width);
        ValueAnimator clockAnimator = AnimationHelper.createClockAnimator(this, clockLayout);
        clockAnimator.start();
    }

    /**
     * Moves the calendar to now when it exists, then fills time and date. If the calendar is still
     * null, the updaters create it with the current time.
     */
    public void refreshClock() {
        if (calendar != null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        clockUpdater.updateTime();
        clockUpdater.updateDate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes once per attach; nothing in this class schedules later refreshes.
        refreshClock();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only padding is recomputed for the new configuration; text sizes stay as they are.
        setPaddingRelative(newConfig);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only when the view is inflated from XML; a view built in code gets its calendar
        // lazily from the updater.
        calendar = Calendar.getInstance();
    }

    /**
     * @param isLightWallpaper true for a light wallpaper, sets black text color; false sets white text color
     */
    public void setTextColor(boolean isLightWallpaper) {
        if (isLightWallpaper) {
            hourView.setTextColor(0xff000000);
            minuteView.setTextColor(0xff000000);
            dateView.setTextColor(0xff000000);
        } else {
            hourView.setTextColor(0xffffffff);
            minuteView.setTextColor(0xffffffff);
            dateView.setTextColor(0xffffffff);
        }
    }

    /**
     * A temporary layout of clock
     */
    public class ClockLayout {
        /**
         * Target values carried from computeClockLayout to the animator; margins start at 0.
         */
        private int marginStart = 0;
        private int marginTop = 0;
        private float hourTextSize = 0;
        private float minuteTextSize = 0;

        /**
         * As a non-static inner class, it reads the enclosing view's hour and minute sizes, so
         * hourView and minuteView must already exist.
         */
        public ClockLayout() {
            hourTextSize = hourView.getTextSize();
            minuteTextSize = minuteView.getTextSize();
        }

        public float getHourTextSize() {
            return hourTextSize;
        }

        public float getMinuteTextSize() {
            return minuteTextSize;
        }

        public int getMarginStart() {
            return marginStart;
        }

        public int getMarginTop() {
            return marginTop;
        }

        public void setHourTextSize(float size) {
            hourTextSize = size;
        }

        public void setMinuteTextSize(float size) {
            minuteTextSize = size;
        }

        public void setMarginStart(int value) {
            marginStart = value;
        }

        public void setMarginTop(int value) {
            marginTop = value;
        }
    }

    private class ClockUpdater implements ClockUpdateListener {
        /**
         * Construction context, used for resources, strings and the 24-hour check.
         */
        private Context context;

        private ClockUpdater(Context context) {
            this.context = context;
        }

        /**
         * Formats the calendar's weekday with the pattern from lock_screen_week_format using
         * android.text.format.DateFormat.
         */
        private String formatWeek(Context context, Calendar calendar) {
            return DateFormat.format(context.getString(R.string.lock_screen_week_format), calendar).toString();
        }

        /**
         * Builds the date text shown under the time.
         */
        private String getDateString() {
            //add timezone to display the date
            TimeZone tz = calendar.getTimeZone();
            // formatDateTime formats in the default zone, so the gap from the calendar's zone is
            // added first. A calendar at UTC+8 with the default at UTC+1 adds 7 hours; a calendar
            // from Calendar.getInstance shares the default zone, so the shift is 0.
            long millis = System.currentTimeMillis();
            long dstOffset = tz != null ? tz.getOffset(millis) - TimeZone.getDefault().getOffset(millis) : 0;
            millis += dstOffset;

            String date;
            String language = null;
            Configuration configuration = context.getResources().getConfiguration();
            LocaleList locales = configuration.getLocales();
            if (locales.size() > 0 && locales.get(0) != null) {
                language = locales.get(0).getLanguage();
            } else {
                // An empty locale list falls back to the Chinese language code, which selects the
                // Chinese format below.
                language = Locale.CHINA.getLanguage();
            }
            if (language != null && language.equals(Locale.CHINA.getLanguage())) {
                // Chinese format: month and day without the year, then the cn_comma string, then
                // the weekday taken from the calendar rather than from the shifted millis.
                String tempDate = DateUtils.formatDateTime(context, millis,
                        DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
                String week = formatWeek(context, calendar);
                date = tempDate + context.getString(R.string.cn_comma) + week;

            } else {
                // Other languages use one formatDateTime call with abbreviated weekday and month
                // and no year; the exact text depends on the locale.
                date = DateUtils.formatDateTime(context, millis,
                        DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
            }
            LogUtils.debug("ColorClockFactory ", "ColorClockFactory getDateString: date is " + date);
            return date;
        }

        /**
         * Formats the current time and puts hour and minute into their views.
         */
        private String getTimeString() {
            // Same zone shift as in getDateString.
            TimeZone tz = calendar.getTimeZone();
            long millis = System.currentTimeMillis();
            long dstOffset = (tz != null) ? tz.getOffset(millis) - TimeZone.getDefault().getOffset(millis) : 0;
            millis += dstOffset;

            // FORMAT_SHOW_TIME follows the system 12- or 24-hour setting, e.g. "15:05" or, in an
            // English locale, "3:05 PM".
            String result = DateUtils.formatDateTime(context, millis, DateUtils.FORMAT_SHOW_TIME);
            if (!DateFormat.is24HourFormat(context)) {
                // In 12-hour mode, leading non-digits such as a day-period word are dropped, and
                // the capture keeps digits, any single separator character, and digits, so "3:05
                // PM" yields "3:05". Without a match, the full string is kept.
                Pattern pattern = Pattern.compile("\\D*(\\d+.\\d+).*");
                Matcher matcher = pattern.matcher(result);
                if (matcher.find()) {
                    result = matcher.group(1);
                }
            }
            // Splits into hour and minute at the colon: "15:05" sets "15" and "05".
            if (result.contains(":")) {
                String[] temp = result.split(":");
                hourView.setText(temp[0]);
                minuteView.setText(temp[1]);
            } else {
                // A dot separator is split the same way. If neither separator appears, the views
                // keep their previous text and only a warning is logged.
                if (result.contains(".")) {
                    String[] temp = result.split("\\.", 10);
                    hourView.setText(temp[0]);
                    minuteView.setText(temp[1]);
                } else {
                    LogUtils.warn("ColorClockFactory ", "getTime error, result = " + result);
                }
            }
            LogUtils.debug("ColorClockFactory ", "ColorClockFactory getTime: sysTimeStr is " + result);
            // updateTime only checks the return value for emptiness; the views are already set by
            // this point.
            return result;
        }

        @Override
        public void updateDate() {
            // dateView is null only before initViews; in that case only a warning is logged.
            if (dateView == null) {
                LogUtils.warn("ColorClockFactory ", "refreshDate fail, mDateView is null");
            } else {
                if (calendar == null) {
                    // Created here so getDateString can read its time zone; a calendar created now
                    // holds the current time.
                    calendar = Calendar.getInstance();
                }
                String date = getDateString();
                if (TextUtils.isEmpty(date)) {
                    LogUtils.warn("ColorClockFactory ", "getDateString error");
                } else {
                    dateView.setText(date);
                }
            }
        }

        @Override
        public void updateTime() {
            // Only hourView is checked; minuteView is assigned alongside it in initViews.
            if (hourView == null) {
                LogUtils.warn("ColorClockFactory ", "refreshDate fail, mTime is null");
            } else {
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }
                String temt = getTimeString();
                // An empty result is only logged; no view is cleared.
                if (TextUtils.isEmpty(temt)) {
                    LogUtils.warn("ColorClockFactory ", "getTime error");
                }
            }
        }
    }

    /**
     * Implemented by ClockUpdater; refreshClock calls updateTime before updateDate.
     */
    private interface ClockUpdateListener {
        /**
         * update the date view of clock.
         */
        void updateDate();

        /**
         * update the time view of clock.
         */
        void updateTime();
    }
}
