/*
 * Lock-screen style clock built entirely in code: a LinearLayout holding hour, minute and date
 * TextViews with scaled dimensions, a number typeface and white text. Attaching to a window calls
 * syncTime, which has the inner TimeRefresherImpl format the current time and date and write them
 * into those views. Start and top padding follow orientation and fold state and are recomputed on
 * configuration changes. For previews on foldable devices, computeLayout derives margins and text
 * sizes into a ClockLayoutSpec, and ClockAnimations animates the view towards that spec.
 * Construction must run initClockUpdater and initViews before any refresh or spec creation, since
 * both read the child views and scale.
 */
package com.oplus.wallpapers.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.LocaleList;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oplus.wallpapers.R;
import com.oplus.wallpapers.wallpaperpreview.WallpaperPreviewSize;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import x4.ClockAnimations;
import x4.DensityUtils;
import x4.DeviceUtils;
import x4.Logger;
import x4.ScreenConfig;

/**
 * 颜色时钟控件
 *
 */
public class ColorClockView extends LinearLayout {

    private static final String TAG = "ColorClockView";
    /**
     * The three child views are created in initViews and are read by the refresher and by
     * ClockLayoutSpec.
     */
    private TextView hourView;
    private TextView minuteView;
    private TextView dateView;
    /**
     * Created once per view by initClockUpdater; it writes into the child views of this instance.
     */
    private TimeRefresher clockUpdater;
    /**
     * Set in onFinishInflate when the view is inflated from XML, otherwise created lazily by the
     * first refresh. Its time zone shifts the displayed time and date.
     */
    private Calendar calendar;
    /**
     * Multiplier from DensityUtils applied to every dimension resource before it is used as a
     * pixel size or margin. It is set at the start of initViews.
     */
    private float scale;

    public ColorClockView(Context context) {
        this(context, null);
    }

    /**
     * Runs initClockUpdater and then initViews, so the updater, scale and child views all exist
     * before the view can be attached and syncTime runs.
     */
    public ColorClockView(Context context, AttributeSet attr) {
        super(context, attr);
        initClockUpdater(context);
        initViews();
    }

    private Typeface getTimeTypeface() {
        Typeface mItemFont;
        try {
            // Loads the number font from the app's assets. If the asset is missing or unreadable,
            // the exception is logged and Typeface.DEFAULT is used.
            mItemFont = Typeface.createFromAsset(
                    getContext().getAssets(), "fonts/OPlusSANS_Number_Regular.ttf");
        } catch (Exception e) {
            Logger.e(TAG, "geTimeTypeface(): This system don't support the " +
                    "typeface - \"fonts/OPlusSANS_Number_Regular.ttf\"");
            mItemFont = Typeface.DEFAULT;
        }
        return mItemFont;
    }

    private Typeface getTextTypeface() {
        Typeface mItemFont;
        try {
            // Any exception from creating the named typeface falls back to Typeface.DEFAULT.
            mItemFont = Typeface.create("Roboto-Regular.ttf",Typeface.NORMAL);
        } catch (Exception e) {
            Logger.e(TAG, "getTextTypeface(): Exception: " + e);
            mItemFont = Typeface.DEFAULT;
        }
        return mItemFont;
    }


    /**
     * Uses the landscape start margin when the screen is large and landscape, or on a foldable
     * device that is unfolded in either orientation; every other case uses the portrait start
     * margin. The top padding is always the portrait top margin, and both values are multiplied by
     * scale and truncated to int. End and bottom padding are set to 0.
     */
    private void setPaddingRelative(Configuration newConfig) {
        if (ScreenConfig.INSTANCE.isLargeScreen() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setPaddingRelative((int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_landscape_start) * scale),
                    (int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_portrait_top) * scale), 0, 0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                && DeviceUtils.isFoldDevice(getContext())
                && !DeviceUtils.isFolded(getContext())) {
            setPaddingRelative((int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_landscape_start) * scale),
                    (int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_portrait_top) * scale), 0, 0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                && DeviceUtils.isFoldDevice(getContext())
                && !DeviceUtils.isFolded(getContext())) {
            setPaddingRelative((int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_landscape_start) * scale),
                    (int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_portrait_top) * scale), 0, 0);
        } else {
            setPaddingRelative((int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_portrait_start) * scale),
                    (int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_portrait_top) * scale), 0, 0);
        }
    }

    /**
     * This method is used to compute clock layout in various situation.
     *
     * @param isPortrait               screen orientation
     * @param hasDate                  clock layout has date layout
     * @param widthRatio               preview width proportion
     * @param heightRatio              preview height proportion
     * @return {@link ClockLayoutSpec} clock layout info
     */
    public ClockLayoutSpec computeLayout(boolean isPortrait, boolean hasDate, float widthRatio, float heightRatio) {
        // The spec starts with the views' current text sizes, and the branch that runs below
        // overwrites all four values.
        ClockLayoutSpec layoutSpec = new ClockLayoutSpec();

        int startMargin = 0;
        int topMargin = 0;
        float hourTextSize = 0f;
        float minuteTextSize = 0f;

        // The four conditions cover every combination of the two flags, so exactly one branch
        // runs.
        if (isPortrait && hasDate) {
            startMargin = (int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_portrait_start) * scale);
            topMargin = (int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_portrait_top) * scale);
            minuteTextSize = getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_timeSize) * scale;
            hourTextSize = getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_timeSize) * scale;
        } else if (isPortrait && !hasDate) {
            startMargin = (int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_landscape_start) * scale);
            topMargin = (int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_portrait_top_no_date) * scale);
            // Without a date in portrait, the text size shrinks by the width ratio. For example, a
            // 100 px time size at scale 1 with widthRatio 2 gives 50 px for both hour and minute.
            minuteTextSize = getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_timeSize) * scale / widthRatio;
            hourTextSize = getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_timeSize) * scale / widthRatio;
        } else if (!isPortrait && hasDate) {
            startMargin = (int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_portrait_start) * scale);
            topMargin = (int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_landscape_top) * scale);
            // Landscape with a date divides by the height ratio instead, so a ratio of 1.5 turns
            // 90 px into 60 px.
            minuteTextSize = getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_timeSize) * scale / heightRatio;
            hourTextSize = getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_timeSize) * scale / heightRatio;
        } else if (!isPortrait && !hasDate) {
            // Produces the same margins and text sizes as the portrait case with a date.
            startMargin = (int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_portrait_start) * scale);
            topMargin = (int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_margin_portrait_top) * scale);
            minuteTextSize = getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_timeSize) * scale;
            hourTextSize = getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_timeSize) * scale;
        }

        layoutSpec.setMarginTop(topMargin);
        layoutSpec.setMarginStart(startMargin);
        layoutSpec.setMinuteTextSize(minuteTextSize);
        layoutSpec.setHourTextSize(hourTextSize);

        return layoutSpec;
    }


    /**
     * Returns the size in pixels, since TextView.getTextSize reports pixels regardless of the unit
     * used to set it.
     */
    public float getHourTextSize() {
        return hourView.getTextSize();
    }

    public float getMintTextSize() {
        return minuteView.getTextSize();
    }

    /**
     * 初始化视图
     */
    public void initViews() {
        // scale must be set first, because every size and margin below, and in setPaddingRelative,
        // is multiplied by it.
        scale = DensityUtils.getScale(getContext());
        hourView = new TextView(getContext());
        minuteView = new TextView(getContext());
        dateView = new TextView(getContext());
        // Hour and minute share this params object. The date view gets its own params later, so
        // its top margin does not apply to them.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Hour and minute get identical styling: the scaled time size, white text, the number
        // typeface and a weight of 500 through the 'wght' font variation axis.
        hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_timeSize) * scale);
        hourView.setTextColor(Color.WHITE);
        hourView.setLayoutParams(params);
        hourView.setTypeface(getTimeTypeface());
        hourView.setFontVariationSettings("'wght' 500");
        minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_timeSize) * scale);
        minuteView.setTextColor(Color.WHITE);
        minuteView.setLayoutParams(params);
        minuteView.setTypeface(getTimeTypeface());
        minuteView.setFontVariationSettings("'wght' 500");

        String language = null;
        LocaleList localeList = getContext().getResources().getConfiguration().getLocales();
        if (localeList.size() > 0 && localeList.get(0) != null)
            language = localeList.get(0).getLanguage();
        // For the language code my, both time views get the dimension added as extra line spacing
        // with multiplier 1, plus extra top and bottom padding. Only the first locale of the
        // configuration is checked.
        if (language != null && TextUtils.equals(language, "my")) {
            hourView.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.lockscreen_clock_time_one_station_lineSpacingMultiplier),1f);
            hourView.setPadding(0,getResources().getDimensionPixelSize(R.dimen.lockscreen_clock_time_one_station_paddingTop),0,
                    getResources().getDimensionPixelSize(R.dimen.lockscreen_clock_time_one_station_paddingBottom));
        }
        if (language != null && TextUtils.equals(language, "my")) {
            minuteView.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.lockscreen_clock_time_one_station_lineSpacingMultiplier),1f);
            minuteView.setPadding(0,getResources().getDimensionPixelSize(R.dimen.lockscreen_clock_time_one_station_paddingTop),0,
                    getResources().getDimensionPixelSize(R.dimen.lockscreen_clock_time_one_station_paddingBottom));
        }

        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_dateSize) * scale);
        dateView.setTextColor(Color.WHITE);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The top margin separates the date from the time views above it.
        params.setMargins(0, (int) (getResources().getDimensionPixelOffset(R.dimen.lockscreen_clock_date_margin_top) * scale), 0, 0);
        dateView.setLayoutParams(params);

        dateView.setTypeface(getTextTypeface());

        // Applies the padding for the configuration current at construction;
        // onConfigurationChanged reapplies it later.
        setPaddingRelative(getContext().getResources().getConfiguration());

        // The order of adding fixes the on-screen order as hour, minute, then date.
        addView(hourView);
        addView(minuteView);
        addView(dateView);
    }

    /**
     * 初始化时钟刷新器
     */
    protected void initClockUpdater(Context context) {
        // Keeps an existing updater if the method is called again.
        if (clockUpdater == null) {
            clockUpdater = new TimeRefresherImpl(context);
        }
    }

    public void setHourTextSize(int unit, float size) {
        hourView.setTextSize(unit, size);
    }

    public void setMinuteTextSize(int unit, float size) {
        minuteView.setTextSize(unit, size);
    }

    /**
     * Animates the clock layout towards the layout computed for the given preview size.
     *
     * @param isPortrait  whether screen is portrait, {@code true} in portrait, {@code false} in landscape
     * @param hasData     whether there is date on the screen, {@code true} show date, {@code false} gone
     * @param previewSize preview size info
     */
    public void animateToPreview(boolean isPortrait, boolean hasData, WallpaperPreviewSize previewSize) {
        // Only foldable devices animate; on other devices the clock layout stays as it is.
        if (!DeviceUtils.isFoldDevice(getContext())) {
            return;
        }
        // These are ratios of screen size to preview size. A 2000 px wide screen previewed at 1000
        // px gives 2, which halves the text size in computeLayout's portrait branch without a
        // date.
        float widthRatio = previewSize.getScreenWidth() / previewSize.getPreviewWidth();
        float heightRatio = previewSize.getScreenHeight() / previewSize.getPreviewHeight();
        ClockLayoutSpec layoutSpec = computeLayout(isPortrait, hasData, widthRatio, heightRatio);
        // The animator is created and started at once.
        ClockAnimations.Companion.createLayoutAnimator(this, layoutSpec).start();
    }

    /**
     * 同步时间
     */
    public void syncTime() {
        // Resets the calendar to now when it exists. The refreshers read the system clock again on
        // their own and create the calendar if it is still null.
        if (calendar != null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        clockUpdater.refreshTime();
        clockUpdater.refreshDate();
    }

    /**
     * 当ColorClockView附加到一个窗口上的时候调用
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shows the current time and date each time the view is attached.
        syncTime();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the padding that depends on orientation and fold state for the new
        // configuration.
        setPaddingRelative(newConfig);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only for XML inflation; views built with the one-argument constructor get their
        // calendar from the first refresh.
        calendar = Calendar.getInstance();
    }

    public void setTextColor(boolean isSystemNightMode) {
        // Night mode switches all three views to black text; otherwise they are white.
        if (isSystemNightMode) {
            hourView.setTextColor(android.graphics.Color.BLACK);
            minuteView.setTextColor(android.graphics.Color.BLACK);
            dateView.setTextColor(android.graphics.Color.BLACK);
        } else {
            hourView.setTextColor(android.graphics.Color.WHITE);
            minuteView.setTextColor(android.graphics.Color.WHITE);
            dateView.setTextColor(android.graphics.Color.WHITE);
        }
    }

    /**
     * 时间刷新器接口
     */
    private interface TimeRefresher {

        public void refreshDate();

        public void refreshTime();
    }

    /**
     * 时间刷新器
     */
    private class TimeRefresherImpl implements TimeRefresher {

        /**
         * Used for resources, locales and the 12- or 24-hour setting while formatting.
         */
        private Context context;

        private TimeRefresherImpl(Context context) {
            this.context = context;
        }

        private String formatDateWithPattern(Context context, Calendar mCalendar) {
            // Formats the calendar with the date pattern string resource.
            return DateFormat.format(context.getString(R.string.lockscreen_clock_date_pattern), mCalendar).toString();
        }

        private String buildDateString() {
            TimeZone timezone = calendar.getTimeZone();
            long timeInMillis = System.currentTimeMillis();
            if (timezone != null) {
                // DateUtils formats in the default time zone, so adding the offset difference
                // shows the wall-clock time of the calendar's zone. With the calendar at UTC+8 and
                // the default at UTC+0, eight hours are added. With a zone matching the default,
                // nothing changes.
                timeInMillis += timezone.getOffset(timeInMillis) - TimeZone.getDefault().getOffset(timeInMillis);
            }
            String dateStr;
            // Falls back to the Chinese language code when the configuration has no usable first
            // locale.
            String language = Locale.CHINA.getLanguage();

            LocaleList localeList = context.getResources().getConfiguration().getLocales();
            if (localeList.size() > 0 && localeList.get(0) != null)
                language = localeList.get(0).getLanguage();
            if (language != null && language.equals(Locale.CHINA.getLanguage())) {
                // Chinese locale: abbreviated month and day without year, then the
                // k9_point0_symbol string, then the calendar formatted with the date pattern.
                // Other locales get abbreviated weekday, month and day without year in one call.
                String dateStr1 = DateUtils.formatDateTime(context, timeInMillis, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
                String dateStr2 = formatDateWithPattern(context, calendar);
                dateStr = dateStr1 + context.getString(R.string.k9_point0_symbol) + dateStr2;
            } else {
                dateStr = DateUtils.formatDateTime(context, timeInMillis, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_SHOW_WEEKDAY);
            }

            Logger.d("ColorClockFactory ", "ColorClockFactory getDateString: date is " + dateStr);
            return dateStr;
        }

        private String updateTimeViews() {
            String sysTimeStr;
            TimeZone timezone = calendar.getTimeZone();
            long timeInMillis = System.currentTimeMillis();
            if (timezone != null) {
                timeInMillis += timezone.getOffset(timeInMillis) - TimeZone.getDefault().getOffset(timeInMillis);
            }
            // Formats the time only, following the user's 12- or 24-hour setting.
            sysTimeStr = DateUtils.formatDateTime(context, timeInMillis, DateUtils.FORMAT_SHOW_TIME);

            if (!DateFormat.is24HourFormat(context)) {
                // In 12-hour mode the regex skips leading non-digits and keeps digits, one
                // separator character of any kind and more digits, dropping any AM or PM marker.
                // For example, 9:05 PM becomes 9:05.
                Matcher m = Pattern.compile("\\D*(\\d+.\\d+).*").matcher(sysTimeStr);
                if (m.find()) {
                    sysTimeStr = m.group(1);
                }
            }


            // Splits at the separator into hour and minute text, so 21:05 shows 21 and 05. A
            // result with neither a colon nor a dot is only logged, and the views keep their
            // previous text.
            if (sysTimeStr.contains(":")) {
                String[] data = sysTimeStr.split(":");
                hourView.setText(data[0]);
                minuteView.setText(data[1]);
            } else if (sysTimeStr.contains(".")) {
                String[] data = sysTimeStr.split("\\.", 10);
                hourView.setText(data[0]);
                minuteView.setText(data[1]);
            } else {
                Logger.e("ColorClockFactory ", "getTime error, result = " + sysTimeStr);
            }
            Logger.d("ColorClockFactory ", "ColorClockFactory getTime: sysTimeStr is " + sysTimeStr);
            return sysTimeStr;
        }

        @Override
        public void refreshDate() {
            // Skips the refresh while the date view does not exist.
            if (dateView == null) {
                Logger.e("ColorClockFactory ", "refreshDate fail, mDateView is null");
                return;
            }

            // Creates the calendar on first use so buildDateString can read its time zone.
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }

            String dateStr = buildDateString();
            if (TextUtils.isEmpty(dateStr)) {
                Logger.e("ColorClockFactory ", "getDateString error");
                return;
            }
            dateView.setText(dateStr);
        }

        @Override
        public void refreshTime() {
            if (hourView == null) {
                Logger.e("ColorClockFactory ", "refreshDate fail, mTime is null");
                return;
            }

            // Same lazy creation as refreshDate, needed for the time zone read in updateTimeViews.
            if (calendar == null) {
                calendar = Calendar.getInstance();
            }

            String time = updateTimeViews();
            // An empty result is only logged; updateTimeViews has already left the views unchanged
            // in that case.
            if (TextUtils.isEmpty(time)) {
                Logger.e("ColorClockFactory ", "getTime error");
            }
        }

    }



    /**
     * Margins in pixels and hour and minute text sizes that ClockAnimations animates the clock
     * towards. As an inner class it reads this view's hourView and minuteView in its constructor,
     * so it can only be created after initViews.
     */
    public class ClockLayoutSpec {
        private int marginStart = 0;
        private int marginTop = 0;
        private float hourTextSize = 0f;
        private float minuteTextSize = 0f;

        public ClockLayoutSpec() {

            // Defaults the text sizes to the views' current sizes, so any size left unset keeps
            // the clock's text unchanged.
            hourTextSize = hourView.getTextSize();
            minuteTextSize = minuteView.getTextSize();

        }

        public  float getHourTextSize2(){
            return hourTextSize;
        }

        public  float getMinuteTextSize(){
            return minuteTextSize;
        }

        public int getMarginStart() {
            return marginStart;
        }

        public int getMarginTop() {
            return marginTop;
        }


        public void setHourTextSize(float hourTextSize){
            this.hourTextSize = hourTextSize;
        }

        public void setMinuteTextSize(float minuteTextSize){
            this.minuteTextSize = minuteTextSize;
        }

        public void setMarginStart(int marginStart) {
            this.marginStart = marginStart;
        }

        public void setMarginTop(int marginTop) {
            this.marginTop = marginTop;
        }
    }
}
