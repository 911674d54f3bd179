/*
 * Shows a three-page guide dialog. showGuide builds the dialog around the view from inflateView,
 * which wires a ViewPager2, MyPageAdapter and a page indicator. The views, the dialog, currentPage
 * and the device flags are fields of this object, so they belong to whichever dialog was built
 * most recently. The page-change callback keeps currentPage and the indicator in step and relabels
 * the positive button. onNextClicked reads currentPage and the adapter to decide between advancing
 * and dismissing.
 */
package com.oplus.wallpapers.business.personalize.utils

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garberex.appcompat.animation.f
import com.garberex.appcompat.darkmode.a_2
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.anim.EffectiveAnimationView
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.core.util.PersonalConfig
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.DeviceUtil

/**
 * Shows a paged guide dialog for theme features.
 */
object GuideDisplayHelper {
    private var viewPager: COUIViewPager2? = null
    private var adapter: MyPageAdapter? = null
    private var pageIndicator: COUIPageIndicator? = null
    private var currentPage: Int = 0
    private var dialog: AlertDialog? = null
    private var isPad: Boolean = false
    private var isPhone: Boolean = true

    private fun isGuideDismissed(context: Context): Boolean {
        // Always reports dismissed, so the guide is not shown.
        return true
    }

    /**
     * On the last page (index itemCount - 1, which is 2) the button dismisses the dialog. On any
     * other page it moves to currentPage + 1, so a tap on page 0 selects page 1.
     */
    private fun onNextClicked(view: View) {
        if (adapter != null && adapter?.itemCount?.minus(1) == currentPage) {
            dialog?.dismiss()
        } else {
            viewPager?.currentItem = currentPage + 1
        }
    }

    fun showGuide(context: Context, layoutInflater: LayoutInflater) {
        if (!isGuideDismissed(context) && AppFeatureUtil.isInspirationAodEnabled()) {
            // isPhone takes the AOD-support flag, and isPad takes the tablet check; MyPageAdapter
            // reads both when it binds page 2.
            isPhone = AppFeatureUtil.isAodSupported()
            isPad = DeviceUtil.isPadDevice()
            val builder: COUIAlertDialogBuilder = COUIAlertDialogBuilder(context)
            // The content view must be set before create(), and inflateView also fills the pager
            // and adapter fields that the button handler later reads.
            builder.setView(inflateView(layoutInflater))
            // The positive button gets no listener here; its click handler is replaced after
            // show(), so AlertDialog's automatic dismiss on click does not happen and
            // onNextClicked decides when to close.
            builder.setPositiveButton(R.string.guide_display_next, null)
            builder.H(false)
            dialog = builder.create()
            dialog?.window?.decorView?.setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            )
            dialog?.show()
            // The shown flag is written as soon as the dialog appears, not when the user finishes
            // the pages.
            PersonalConfig.getInstance(context).putBoolean("key_guide_display", true)
            // getButton returns the button only after show() has built it, which is why this step
            // comes last.
            dialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener { view -> onNextClicked(view) }
        }
    }

    fun inflateView(layoutInflater: LayoutInflater): View {
        val root = layoutInflater.inflate(
            R.layout.guide_display_layout, null
        )
        viewPager = root.findViewById(R.id.theme_page)
        val interpolator = f()
        viewPager?.setInterpolator(interpolator)
        pageIndicator = root.findViewById(R.id.theme_indicator)
        adapter = MyPageAdapter()
        viewPager?.adapter = adapter
        // The dot count follows the adapter's fixed page count of three.
        pageIndicator?.setDotsCount(adapter!!.itemCount)
        // Reset because currentPage outlives any single dialog, being a field of this object.
        currentPage = 0
        // A limit of 3 keeps all three pages attached, so their animations are not rebuilt while
        // paging.
        viewPager?.offscreenPageLimit = 3
        viewPager?.k(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                pageIndicator?.u(state)
            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // currentPage follows the position reported while scrolling, and onNextClicked
                // computes its next step from that value.
                currentPage = position
                pageIndicator?.v(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pageIndicator?.w(position)
                val button = dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                button?.let {
                    // Only the last page shows the start label; moving back from it restores the
                    // next label.
                    it.text = if (adapter != null && position == adapter!!.itemCount - 1) {
                        it.context.resources.getString(R.string.guide_display_start)
                    } else {
                        it.context.resources.getString(R.string.guide_display_next)
                    }
                }
            }
        })

        return root
    }

    /**
     * Binds a fixed three pages, each with a title and an animation resource picked from the
     * a_2.a(context) result and the device flags.
     */
    internal class MyPageAdapter : RecyclerView.Adapter<MyPageAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_guide_display_layout, parent, false
                )
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            when (position) {
                0 -> {
                    holder.titleView.text =
                        holder.titleView.context.resources.getString(R.string.guide_theme_title_first)
                    val lottie = getMyLibraryLottieName(holder.titleView.context)
                    holder.animationView.setAnimation(lottie)
                }

                1 -> {
                    holder.titleView.text =
                        holder.titleView.context.resources.getString(R.string.guide_theme_title_second)
                    val lottie = getSwitchingLottieName(holder.titleView.context)
                    holder.animationView.setAnimation(lottie)
                }

                // The third title uses the phone text when isPhone is true and the pad text
                // otherwise.
                2 -> {
                    val lottie = getThemeEditorLottieName(holder.titleView.context)
                    val titleText = if (isPhone) {
                        holder.titleView.context.resources.getString(R.string.guide_theme_title_third)
                    } else {
                        holder.titleView.context.resources.getString(R.string.guide_theme_title_third_pad)
                    }
                    holder.titleView.text = titleText
                    holder.animationView.setAnimation(lottie)
                }
            }
        }

        override fun getItemCount(): Int {
            return 3
        }

        private fun getMyLibraryLottieName(context: Context): String =
            if (a_2.a(context)) {
                context.resources.getString(R.string.lottie_theme_library_guide_dart)
            } else {
                context.resources.getString(R.string.lottie_theme_library_guide)
            }

        /**
         * When a_2.a(context) is true, a phone gets the _dark animation, a pad gets the plain one
         * and any other device gets _light. When it is false, phones and pads both get the plain
         * animation and other devices get _light.
         */
        private fun getThemeEditorLottieName(context: Context): String =
            if (a_2.a(context)) {
                if (isPhone) {
                    context.resources.getString(R.string.lottie_theme_editor_guide_dark)
                } else if (isPad) {
                    context.resources.getString(R.string.lottie_theme_editor_guide)
                } else {
                    context.resources.getString(R.string.lottie_theme_editor_guide_light)
                }
            } else {
                if (isPhone) {
                    context.resources.getString(R.string.lottie_theme_editor_guide)
                } else if (isPad) {
                    context.resources.getString(R.string.lottie_theme_editor_guide)
                } else {
                    context.resources.getString(R.string.lottie_theme_editor_guide_light)
                }
            }

        private fun getSwitchingLottieName(context: Context): String =
            if (a_2.a(context)) {
                context.resources.getString(R.string.lottie_theme_switching_guide_dark)
            } else {
                context.resources.getString(R.string.lottie_theme_switching_guide)
            }

        /**
         * The title and animation views are looked up once per holder and reused on each bind.
         */
        internal inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val titleView: TextView = itemView.findViewById(R.id.theme_title)
            val animationView: EffectiveAnimationView = itemView.findViewById(R.id.lottie_anim_view)
        }

        companion object
    }
}
