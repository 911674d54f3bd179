/*
 * Builds a static lock-screen clock as a vertical stack of white text: the time, an optional
 * second time line on fold devices, and a date line. Construction reads styled attributes, creates
 * the refresher, then builds and adds the child views. Callers push a time through
 * updateTimeMillis or updateCalendar, which store it in the shared calendar and then have the
 * inner refresher write the time and date text. Two feature flags, read once at construction,
 * decide whether hours and minutes are split across two views. setTextColor switches every child
 * between black and white to suit the wallpaper.
 */
package com.oplus.wallpapers.business.wearable.view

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
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.LogUtils
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import kotlin.math.roundToInt

open class StaticLockScreenClockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Display scale from DisplayUtils, assigned in initViews and multiplied into every text size
     * and margin.
     */
    private var density = 0f
    private var timeView: TextView? = null
    private var secondTimeView: TextView? = null
    private var dateView: TextView? = null
    private var refresher: ClockRefresher? = null
    /**
     * Shared time source: updateTimeMillis writes its millis, and the refresher formats the time
     * and date from it.
     */
    private var calendar: Calendar = Calendar.getInstance()
    /**
     * Skips leading non-digits and captures digits, any single character, then digits, so a
     * 12-hour string such as "9:05 PM" or "PM 9:05" becomes "9:05".
     */
    private val timePattern: Pattern = Pattern.compile("\\D*(\\d+.\\d+).*")
    /**
     * Both flags are read once here, so the layout and refresh paths stay fixed for this
     * instance's lifetime.
     */
    private var isFoldRemapDisabled = FeatureFlags.isFoldRemapDisplayDisabled()
    private var isFold = FeatureFlags.isFold()


    init {
        // The attributes must stay readable until initViews has taken the size scale from them, so
        // recycle comes after it.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.StaticColorClockView,
            defStyleAttr, defStyleRes
        )
        initRefresher(context)
        initViews(typedArray)
        typedArray.recycle()
        // Keeps the system's forced dark mode from recoloring the text, whose color is set
        // explicitly by setTextColor.
        isForceDarkAllowed = false
    }

    /**
     * Asks for the font by family name and falls back to the default typeface if creation throws.
     */
    private fun getTextTypeface(): Typeface {
        var typeface: Typeface
        try {
            typeface = Typeface.create("Roboto-Regular.ttf", Typeface.NORMAL)
        } catch (exception: Exception) {
            LogUtils.error(TAG, "getTextTypeface(): Exception: $exception")
            typeface = Typeface.DEFAULT
        }
        return typeface
    }

    /**
     * Loads the number font from the app's assets; if the asset cannot be loaded, the exception is
     * logged and the default typeface is used instead.
     */
    private fun getTimeTypeface(): Typeface {
        var typeface: Typeface?
        try {
            typeface = Typeface.createFromAsset(context.assets, "fonts/OPlusSANS_Number_Regular.ttf")
        } catch (exception: Exception) {
            LogUtils.error(
                TAG,
                "geTimeTypeface(): This system don't support the typeface - \"fonts/OPlusSANS_Number_Regular.ttf\""
            )
            typeface = Typeface.DEFAULT
        }
        return typeface!!
    }

    /**
     * Every size and margin below is a dimension resource times density times the attribute scale.
     * For example, a 60px dimen with density 1.5 and scale 1 gives 90px text.
     */
    protected fun initViews(typedArray: TypedArray) {
        orientation = VERTICAL
        // With no sizeScale attribute the scale is 1, so resource sizes are used only with the
        // display scale applied.
        val timeScale = typedArray.getFloat(R.styleable.StaticColorClockView_sizeScale, 1f)
        density = DisplayUtils.getDisplayScale(context)
        val viewLayoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        timeView = TextView(context)
        secondTimeView = TextView(context)

        timeView?.apply {
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.lock_screen_time_text_size) * density * timeScale
            )
            setTextColor(Color.WHITE)
            layoutParams = viewLayoutParams
            setTypeface(getTimeTypeface())
            fontVariationSettings = "'wght' 500"
        }
        // When both fold flags are set, minutes get their own view below the hours, at the same
        // size but with a lighter weight, slight transparency and the same letter spacing as the
        // hours.
        if (isFold && isFoldRemapDisabled) {
            secondTimeView?.apply {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.lock_screen_time_text_size) *
                            density * timeScale
                )
                setTextColor(Color.WHITE)
                layoutParams = viewLayoutParams
                setTypeface(getTimeTypeface())
                fontVariationSettings = "'wght' 300"
                alpha = 0.85f
                letterSpacing = 0.09f
            }
            timeView?.letterSpacing = 0.09f
        }
        dateView = TextView(context)


        // Only the first configured locale's language decides whether the Myanmar spacing applies;
        // an empty list leaves localCountry null and skips it.
        val locales: LocaleList = context.resources.configuration.locales
        var localCountry: String? = null
        if (locales.size() > 0 && locales[0] != null) {
            localCountry = locales[0].language
        }
        // my=Myanmar
        if (localCountry != null && TextUtils.equals(localCountry, "my")) {
            // Myanmar text gets extra line spacing and padding.
            timeView?.setLineSpacing(
                resources.getDimensionPixelSize(R.dimen.lock_screen_clock_time_text_line_spacing) * timeScale,
                1.0f
            )
            timeView?.setPadding(
                0, (resources
                    .getDimension(R.dimen.lock_screen_clock_time_text_padding_top) * timeScale
                        ).roundToInt(),
                0, (resources
                    .getDimension(R.dimen.lock_screen_clock_time_text_padding_bottom) * timeScale
                        ).roundToInt()
            )
            // Gives the minutes view the same spacing and padding as the hours view, so both lines
            // in the split layout match.
            if (isFoldRemapDisabled && isFold) {
                secondTimeView?.setLineSpacing(
                    resources.getDimensionPixelSize(R.dimen.lock_screen_clock_time_text_line_spacing) * timeScale,
                    1.0f
                )

                secondTimeView?.setPadding(
                    0, (resources
                        .getDimension(R.dimen.lock_screen_clock_time_text_padding_top) * timeScale
                            ).roundToInt(),
                    0, (resources
                        .getDimension(R.dimen.lock_screen_clock_time_text_padding_bottom) * timeScale)
                        .roundToInt()
                )

            }
        }
        dateView?.apply {
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelOffset(R.dimen.lock_screen_date_text_size)
                    .toFloat() * density * timeScale
            )
            setTextColor(Color.WHITE)
            // This is a copy of the LayoutParams given to timeView and secondTimeView, so setting
            // margins here changes only the date view.
            val dateViewLayoutParams = LayoutParams(viewLayoutParams)
            dateViewLayoutParams.setMargins(
                0,
                (resources.getDimension(R.dimen.lock_screen_date_margin_top) * density * timeScale).toInt(), 0, 0
            )
            layoutParams = dateViewLayoutParams
            setTypeface(getTextTypeface())
        }

        // The clock's start and top offsets are applied as padding on this layout and scale the
        // same way as the text.
        setPaddingRelative(
            (resources.getDimension(R.dimen.lock_screen_clock_margin_start)
                    * density * timeScale).toInt(),
            (resources.getDimension(R.dimen.lock_screen_clock_margin_top)
                    * density * timeScale).toInt(), 0, 0
        )
        // Child order sets the vertical order: hours or the full time first, then the optional
        // minutes view, then the date.
        addView(timeView)
        if (isFoldRemapDisabled && isFold) {
            addView(secondTimeView)
        }
        addView(dateView)
    }

    protected fun initRefresher(context: Context) {
        if (refresher == null) {
            refresher = DefaultClockRefresher(context)
        }
    }

    /**
     * Stores the time in the shared calendar, then refreshes the time before the date, both read
     * from that same calendar.
     */
    fun updateTimeMillis(updateTime: Long) {
        // The given time is used only when a fold flag is set; otherwise the current time is shown.
        if (isFoldRemapDisabled || isFold) {
            calendar.timeInMillis = updateTime
        } else {
            calendar.timeInMillis = System.currentTimeMillis()
        }
        refresher?.apply {
            refreshTime()
            refreshDate()
        }
    }

    /**
     * Only the instant is taken from the given calendar; the view's own calendar keeps its time
     * zone for formatting.
     */
    fun updateCalendar(calendar: Calendar) {
        LogUtils.debug(TAG, "Update clock view time $calendar")
        updateTimeMillis(calendar.timeInMillis)
    }

    /**
     * Bright wallpapers get black text and dark ones white; the minutes view is recolored only in
     * the split layout, where it was added.
     */
    fun setTextColor(isWallpaperBright: Boolean) {
        if (isWallpaperBright) {
            timeView?.setTextColor(Color.BLACK)
            if (isFoldRemapDisabled && isFold) {
                secondTimeView?.setTextColor(Color.BLACK)
            }
            dateView?.setTextColor(Color.BLACK)
        } else {
            timeView?.setTextColor(Color.WHITE)
            if (isFoldRemapDisabled && isFold) {
                secondTimeView?.setTextColor(Color.WHITE)
            }
            dateView?.setTextColor(Color.WHITE)
        }
    }

    /**
     * Writes text into the clock's views from the shared calendar; initRefresher installs the
     * default implementation only if none exists yet.
     */
    private interface ClockRefresher {
        fun refreshTime()
        fun refreshDate()
    }

    private inner class DefaultClockRefresher(private val mContext: Context) : ClockRefresher {

        /**
         * Both paths format from the shared calendar. The split layout writes the hours and
         * minutes views inside updateTimeViews; otherwise one string with a line break goes into
         * timeView.
         */
        override fun refreshTime() {
            if (timeView == null) {
                LogUtils.error(TAG, "refreshDate fail, mTime is null")
                return
            }
            if (isFoldRemapDisabled && isFold) {
                if (calendar == null) {
                    calendar = Calendar.getInstance()
                }
                val timeStr = updateTimeViews()
                if (TextUtils.isEmpty(timeStr)) {
                    LogUtils.error(TAG, "getTime error")
                    return
                }
            } else {
                val timeStr = timeString
                if (TextUtils.isEmpty(timeStr)) {
                    LogUtils.error(TAG, "getTime error")
                    return
                }
                timeView?.text = timeStr
            }
        }

        /**
         * Leaves the previous date text in place if the view is missing or formatting returns an
         * empty string.
         */
        override fun refreshDate() {
            val dateTextView = dateView
            if (dateTextView == null) {
                LogUtils.error(TAG, "refreshDate fail, mDateView is null")
                return
            }
            val dateStr = dateString
            if (TextUtils.isEmpty(dateStr)) {
                LogUtils.error(TAG, "getDateString error")
                return
            }
            dateTextView.text = dateStr
        }

        /**
         * Formats the calendar time in the system style, strips any AM/PM part in 12-hour mode,
         * then turns the first separator into a line break. For example, "21:05" becomes "21\n05",
         * and in 12-hour mode "9:05 PM" becomes "9\n05". Strings with neither ':' nor '.' are
         * logged and returned unchanged.
         */
        private val timeString: String
            get() {
                val clockTimeZone = calendar.timeZone
                val updateTime = System.currentTimeMillis()
                val hostDstOffset = clockTimeZone.getOffset(updateTime)
                val screenDstOffset = TimeZone.getDefault().getOffset(updateTime)

                var sysTimeStr = DateUtils.formatDateTime(
                    mContext,
                    calendar.timeInMillis,
                    DateUtils.FORMAT_SHOW_TIME
                )
                if (!DateFormat.is24HourFormat(mContext)) {
                    val matcher = timePattern.matcher(sysTimeStr)
                    if (matcher.find()) {
                        sysTimeStr = matcher.group(1)
                    }
                }

                sysTimeStr = if (sysTimeStr.contains(":")) {
                    sysTimeStr.replace(':', '\n')
                } else if (sysTimeStr.contains(".")) {
                    sysTimeStr.replace('.', '\n')
                } else {
                    LogUtils.error(TAG, "getTime error, result = $sysTimeStr")
                    sysTimeStr
                }
                LogUtils.debug(TAG, "ColorClockFactory getTime: sysTimeStr is $sysTimeStr")
                return sysTimeStr
            }


        /**
         * For Chinese, builds month and day without the year, then a comma from resources, then a
         * weekday from the week-format resource; other languages get one abbreviated
         * weekday-and-date string from DateUtils.
         */
        private val dateString: String
            get() {
                val timeZone = calendar.timeZone
                val updateTime = System.currentTimeMillis()
                val hostDstOffset = timeZone.getOffset(updateTime)
                val screenDstOffset = TimeZone.getDefault().getOffset(updateTime)

                val locales = mContext.resources.configuration.locales
                // Defaults to Chinese, so an empty locale list falls into the Chinese date format.
                var localCountry: String? = Locale.CHINA.language
                if (locales.size() > 0 && locales[0] != null) {
                    localCountry = locales[0].language
                }
                val dateStr: String?
                if (localCountry != null && localCountry == Locale.CHINA.language) {
                    val dateInfoStr = DateUtils.formatDateTime(
                        mContext,
                        calendar.timeInMillis,
                        DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_ABBREV_MONTH
                    )
                    val week = formatWeek(mContext, calendar)
                    dateStr = dateInfoStr + mContext.getString(R.string.cn_comma) + week
                } else {
                    dateStr = DateUtils.formatDateTime(
                        mContext,
                        calendar.timeInMillis,
                        DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_NO_YEAR or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_WEEKDAY or DateUtils.FORMAT_ABBREV_MONTH
                    )
                }
                LogUtils.debug(TAG, "ColorClockFactory getDateString: date is $dateStr")
                return dateStr!!
            }

        /**
         * The weekday pattern comes from a string resource, so each locale can supply its own
         * format.
         */
        private fun formatWeek(context: Context, calendar: Calendar): String {
            val sdf = context.getString(R.string.lock_screen_week_format)
            return DateFormat.format(sdf, calendar).toString()
        }
        /**
         * Formats like timeString but splits on the first separator: "21:05" sets hours to "21"
         * and minutes to "05". The whole unsplit string is returned so refreshTime can check that
         * it is not empty.
         */
        private fun updateTimeViews(): String {
            val clockTimeZone = calendar.timeZone
            val updateTime = System.currentTimeMillis()
            val hostDstOffset = clockTimeZone?.getOffset(updateTime)
            val screenDstOffset = TimeZone.getDefault().getOffset(updateTime)

            var sysTimeStr = DateUtils.formatDateTime(
                mContext,
                calendar.timeInMillis, DateUtils.FORMAT_SHOW_TIME
            )
            if (!DateFormat.is24HourFormat(mContext)) {
                val matcher = timePattern.matcher(sysTimeStr)
                if (matcher.find()) {
                    sysTimeStr = matcher.group(1)
                }
            }

            if (sysTimeStr.contains(":")) {
                val resultAfterSplit = sysTimeStr.split(":").toTypedArray()
                timeView?.text = resultAfterSplit[0]
                secondTimeView?.text = resultAfterSplit[1]
            } else if (sysTimeStr.contains(".")) {
                // split takes a regex here, so the dot is escaped to match a literal '.'.
                val resultAfterSplit =
                    sysTimeStr.split("\\.".toRegex()).toTypedArray()
                timeView?.text = resultAfterSplit[0]
                secondTimeView?.text = resultAfterSplit[1]
            } else {
                LogUtils.error(TAG, "getTime error, result = $sysTimeStr")
            }
            LogUtils.debug(TAG, "ColorClockFactory getTime: sysTimeStr is $sysTimeStr")
            return sysTimeStr
        }
    }

    companion object {
        /**
         * Log tag used by every message this view writes.
         */
        private const val TAG = "StaticColorClockView"
    }
}
