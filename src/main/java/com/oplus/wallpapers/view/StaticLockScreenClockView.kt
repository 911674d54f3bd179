/*
 * Builds a white lock-screen clock as a vertical stack of TextViews: an hour view, a separate
 * minute view only when the device is both a tablet and folded, and a date view. initViews sizes
 * the views from the styleable scale and the screen density. refreshTime stores a time in the
 * shared calendar and has the inner refresher format it into the views. In the split layout hours
 * and minutes get their own views; otherwise the whole time goes into the hour view with its
 * separator turned into a newline.
 */
package com.oplus.wallpapers.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Typeface
import android.os.LocaleList
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.format.DateUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.oplus.wallpapers.R
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.roundToInt
import util.DensityUtils
import util.DeviceUtils
import util.LogUtils

open class StaticLockScreenClockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var hourView: TextView? = null
    private var minuteView: TextView? = null
    private var dateView: TextView? = null

    private var clockRefresher: ClockRefresher? = null
    private var density = 0f
    /**
     * refreshTime writes this calendar and every formatter in ClockRefresherImpl reads it, so the
     * views show the time stored by the latest refreshTime.
     */
    private var calendar: Calendar = Calendar.getInstance()
    /**
     * Captures the first run of digits, any single character, then digits, and drops the rest, so
     * "9:05 PM" yields "9:05"; the unescaped dot matches ':' or '.' alike.
     */
    private val timePattern = Pattern.compile("\\D*(\\d+.\\d+).*")
    /**
     * Both flags are read once at construction; the hour/minute split layout is used only when
     * both are true.
     */
    private val isTablet = DeviceUtils.isTablet(context)
    private val isFolded = DeviceUtils.isFolded(context)

    /**
     * initViews reads the scale from typedArray, so the array is recycled only afterwards.
     * Disabling force dark keeps the platform from recolouring the explicit white or black text.
     */
    init {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.StaticColorClockView, defStyleAttr, defStyleRes
        )
        initClockRefresher(context)
        initViews(typedArray)
        typedArray.recycle()
        isForceDarkAllowed = false
    }

    private fun getTextTypeface(): Typeface {
        val typeface: Typeface = try {
            Typeface.create("Roboto-Regular.ttf", Typeface.NORMAL)
        } catch (e: Exception) {
            LogUtils.d(TAG, "getTextTypeface(): Exception: $e")
            Typeface.DEFAULT
        }
        return typeface
    }

    /**
     * createFromAsset throws when the asset cannot be loaded; the default typeface is used
     * instead.
     */
    private fun getTimeTypeface(): Typeface {
        val typeface = try {
            Typeface.createFromAsset(context.assets, "fonts/OPlusSANS_Number_Regular.ttf")
        } catch (e: Exception) {
            LogUtils.d(
                TAG,
                "geTimeTypeface(): This system don't support the typeface - \"fonts/OPlusSANS_Number_Regular.ttf\""
            )
            Typeface.DEFAULT
        }
        return typeface
    }

    /**
     * Text size in px is density × dimension × scale; for example, a 40px dimension at density
     * 2.75 and scale 0.5 gives 55px.
     */
    protected fun initViews(typedArray: TypedArray) {

        orientation = VERTICAL
        val scale = typedArray.getFloat(0, 1.0f)
        density = DensityUtils.getDensity(context)
        // One params instance is shared by hourView and minuteView, so a change to it affects
        // both.
        val hourLayoutParams =
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        hourView = TextView(context)
        minuteView = TextView(context)
        hourView?.apply {
            val time_size = this.resources.getDimension(R.dimen.lock_screen_clock_view_hour_size)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, density * time_size * scale)
            setTextColor(Color.WHITE)
            layoutParams = hourLayoutParams
            typeface = getTimeTypeface()
            setFontVariationSettings("'wght' 500")
        }
        // The minute view differs from the hour view by a lighter weight and 0.85 alpha; both get
        // extra letter spacing only in this layout.
        if (isFolded && isTablet) {
            minuteView?.apply {
                val time_size =
                    this.resources.getDimension(R.dimen.lock_screen_clock_view_hour_size)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, density * time_size * scale)
                setTextColor(Color.WHITE)
                layoutParams = hourLayoutParams
                typeface = getTimeTypeface()
                setFontVariationSettings("'wght' 300")
                setAlpha(0.85f)
                setLetterSpacing(0.09f)
            }
            hourView?.setLetterSpacing(0.09f)
        }
        dateView = TextView(context)
        var language: String? = null
        val locales: LocaleList = context.resources.configuration.locales
        // With an empty locale list, language stays null and the block below is skipped.
        if (locales.size() > 0 && locales[0] != null) {
            language = locales[0].language
        }
        // For language "my", the hour view (and the minute view in the split layout) gets extra
        // line spacing and top and bottom padding, scaled by scale but not density; the padding is
        // rounded to whole pixels.
        if (language != null && TextUtils.equals(language, "my")) {
            val line_space =
                this.resources.getDimensionPixelSize(R.dimen.lock_screen_clock_view_hour_mal_line_space)
            hourView?.setLineSpacing(line_space * scale, 1.0f)
            val padding_top =
                this.resources.getDimension(R.dimen.lock_screen_clock_view_hour_mal_padding_top)
            val padding_bottom =
                this.resources.getDimension(R.dimen.lock_screen_clock_view_hour_mal_padding_bottom)
            hourView?.setPadding(0, (padding_top * scale).roundToInt(), 0, (padding_bottom * scale).roundToInt())
            if (isTablet && isFolded) {
                minuteView?.setLineSpacing(line_space * scale, 1.0f)
                minuteView?.setPadding(0, (padding_top * scale).roundToInt(), 0, (padding_bottom * scale).roundToInt())
            }
        }
        // getDimensionPixelOffset truncates to an int before the density and scale factors are
        // applied.
        val date_size =
            this.resources.getDimensionPixelOffset(R.dimen.lock_screen_clock_view_date_size)
        dateView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, density * date_size * scale)
            setTextColor(Color.WHITE)
            val marginTop =
                this.resources.getDimension(R.dimen.lock_screen_clock_view_date_margin_top)
            // dateView gets its own params so this margin does not change hourView or minuteView.
            val dateLayoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The margin is truncated, not rounded, after multiplying by density and scale.
            dateLayoutParams.setMargins(
                0,
                (marginTop * density * scale).toInt(),
                0,
                0
            )
            layoutParams = dateLayoutParams
            typeface = getTextTypeface()
        }
        val paddingStart = this.resources.getDimension(R.dimen.lock_screen_clock_view_padding_start)
        val paddingTop = this.resources.getDimension(R.dimen.lock_screen_clock_view_padding_top)
        setPaddingRelative(
            (paddingStart * density * scale).toInt(),
            (paddingTop * density * scale).toInt(),
            0,
            0
        )
        // Adding in this order stacks the hour view, then the minute view in the split layout,
        // then the date view from top to bottom.
        addView(hourView)
        if (isTablet && isFolded) {
            addView(minuteView)
        }
        addView(dateView)
    }

    protected fun initClockRefresher(context: Context) {
        if (clockRefresher == null) {
            clockRefresher = ClockRefresherImpl(context)
        }
    }

    /**
     * Only when the device is neither a tablet nor folded is time ignored in favour of the current
     * system time; if either flag is set, the given time is shown. Time is refreshed before date,
     * both from the stored calendar.
     */
    fun refreshTime(time: Long) {
        if (!isTablet && !isFolded) {
            calendar.setTimeInMillis(System.currentTimeMillis())
        } else {
            calendar.setTimeInMillis(time)
        }
        clockRefresher?.apply {
            refreshTime()
            refreshDate()
        }
    }

    /**
     * Only the instant is passed on; the stored calendar keeps its own time zone.
     */
    fun updateTime(calendar: Calendar) {
        LogUtils.i(TAG, "Update clock view time $calendar")
        refreshTime(calendar.timeInMillis)
    }

    /**
     * The minute view is recoloured only in the split layout, the only case where it is attached.
     */
    fun setTextColor(dark: Boolean) {
        if (dark) {
            hourView?.setTextColor(Color.BLACK)
            if (isTablet && isFolded) {
                minuteView?.setTextColor(Color.BLACK)
            }
            dateView?.setTextColor(Color.BLACK)
        } else {
            hourView?.setTextColor(Color.WHITE)
            if (isTablet && isFolded) {
                minuteView?.setTextColor(Color.WHITE)
            }
            dateView?.setTextColor(Color.WHITE)
        }
    }

    private interface ClockRefresher {
        fun refreshTime()
        fun refreshDate()
    }

    /**
     * Inner class, so it reads the outer calendar and views directly.
     */
    private inner class ClockRefresherImpl(private val context: Context) : ClockRefresher {

        /**
         * The weekday pattern comes from a string resource and is expanded by DateFormat.format
         * against the calendar.
         */
        private fun getWeekString(context: Context, calendar: Calendar): String {
            val weekString = context.getString(R.string.lock_screen_week_format)
            return DateFormat.format(weekString, calendar).toString()
        }

        /**
         * Recomputed on each read. When the first locale's language matches Locale.CHINA's, or the
         * locale list is empty, the text is month and day, then a separator string resource, then
         * the weekday from getWeekString. Otherwise one formatDateTime call adds an abbreviated
         * weekday. DateUtils is asked to omit the year in both cases.
         */
        private val dateString: String
            get() {
                val DefaultTimeOffset = calendar.timeZone.getOffset(System.currentTimeMillis())
                val sysTimeOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis())
                val dateFormatFlag: Int =
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH
                val configuration = context.resources.configuration
                val defLocale = Locale.CHINA
                var language = defLocale.language
                val locales: LocaleList = configuration.locales
                if (locales.size() > 0 && locales[0] != null) {
                    language = locales[0].language
                }
                val date: String
                if (language != null && language == defLocale.language) {
                    val dateStr1 =
                        DateUtils.formatDateTime(
                            context, calendar.getTimeInMillis(), dateFormatFlag
                        )
                    val dateStr2 = getWeekString(context, calendar)
                    date = dateStr1 + context.getString(R.string.weed_string_symbol_label) + dateStr2
                } else {
                    val DATE_FORMAT_FLAG =
                        dateFormatFlag or DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_ABBREV_WEEKDAY
                    date = DateUtils.formatDateTime(
                        context,
                        calendar.getTimeInMillis(),
                        DATE_FORMAT_FLAG
                    )
                }
                LogUtils.i(TAG, "ColorClockFactory getDateString: date is $date")
                return date
            }

        /**
         * Formats the stored time with FORMAT_SHOW_TIME; when is24HourFormat reports false, the
         * pattern keeps only the digits, so "9:05 PM" becomes "9:05". Every ':' (or, failing that,
         * every '.') then becomes a newline, so the hour and minutes show on two lines. A string
         * with neither separator is returned unchanged and logged.
         */
        private fun getTimeString(): String {
            var sysTimeStr: String = ""
            val DefaultTimeOffset = calendar.timeZone.getOffset(System.currentTimeMillis())
            val sysTimeOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis())
            val dateFormatFlag: Int = DateUtils.FORMAT_SHOW_TIME
            sysTimeStr = DateUtils.formatDateTime(
                context, calendar.getTimeInMillis(), dateFormatFlag
            )
            val isTwelveHours = DateFormat.is24HourFormat(context)
            if (!isTwelveHours) {
                val matcher: Matcher = timePattern.matcher(sysTimeStr)
                if (matcher.find()) {
                    sysTimeStr = matcher.group(1)
                }
            }
            sysTimeStr = if (sysTimeStr.contains(":")) {
                sysTimeStr.replace(':', '\n')
            } else if (sysTimeStr.contains(".")) {
                sysTimeStr.replace('.', '\n')
            } else {
                LogUtils.d(TAG, "getTime error, result = $sysTimeStr")
                sysTimeStr
            }
            LogUtils.i(TAG, "ColorClockFactory getTime: sysTimeStr is $sysTimeStr")
            return sysTimeStr
        }

        /**
         * Uses the same formatting as getTimeString, but writes the part before the separator to
         * hourView and the part after it to minuteView; for example, "21:05" sets "21" and "05".
         * The unsplit string is returned so the caller can test it for emptiness. With no
         * separator, both views keep their old text.
         */
        private fun getTimeStringSplit(): String {
            var sysTimeStr: String = ""
            val calendar = this@StaticLockScreenClockView.calendar
            val DefaultTimeOffset: Int = calendar?.timeZone?.getOffset(System.currentTimeMillis()) ?: 0
            val sysTimeOffset: Int = TimeZone.getDefault().getOffset(System.currentTimeMillis())
            val dateFormatFlag: Int = DateUtils.FORMAT_SHOW_TIME
            sysTimeStr = DateUtils.formatDateTime(
                context, calendar.getTimeInMillis(), dateFormatFlag
            )
            val isTwelveHours = DateFormat.is24HourFormat(context)
            if (!isTwelveHours) {
                val matcher: Matcher = timePattern.matcher(sysTimeStr)
                if (matcher.find()) {
                    sysTimeStr = matcher.group(1)
                }
            }
            if (sysTimeStr.contains(":")) {
                val time = sysTimeStr.split(":").toTypedArray()
                hourView?.text = time[0]
                minuteView?.text = time[1]
            } else if (sysTimeStr.contains(".")) {
                val time = Regex("\\.").split(sysTimeStr).toTypedArray()
                hourView?.text = time[0]
                minuteView?.text = time[1]
            } else {
                LogUtils.d(TAG, "getTime error, result = $sysTimeStr")
            }
            LogUtils.i(TAG, "ColorClockFactory getTime: sysTimeStr is $sysTimeStr")
            return sysTimeStr
        }

        /**
         * A null view or empty text leaves the previous date text in place.
         */
        override fun refreshDate() {
            if (dateView == null) {
                LogUtils.d(TAG, "refreshDate fail, mDateView is null")
                return
            }
            val text = dateString
            if (TextUtils.isEmpty(text)) {
                LogUtils.d(TAG, "getDateString error")
                return
            }
            dateView?.text = text
        }

        /**
         * In the split layout getTimeStringSplit sets both views itself and only its result is
         * checked; otherwise the two-line string goes into hourView. Empty output leaves the old
         * text in place.
         */
        override fun refreshTime() {
            if (hourView == null) {
                LogUtils.d(TAG, "refreshDate fail, mTime is null")
                return
            }
            if (isTablet && isFolded) {
                if (calendar == null) {
                    calendar = Calendar.getInstance()
                }
                if (TextUtils.isEmpty(getTimeStringSplit())) {
                    LogUtils.d(TAG, "getTime error")
                    return
                }
            } else {
                val text = getTimeString()
                if (TextUtils.isEmpty(text)) {
                    LogUtils.d(TAG, "getTime error")
                    return
                }
                hourView?.text = text
            }
        }
    }

    private companion object {
        const val TAG = "StaticColorClockView"
    }

}
