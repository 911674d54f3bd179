/*
 * Shows photo frame mask choices in a RecyclerView, building each preview on an IO coroutine and
 * applying it on the main thread. Style type 1 draws a clock mask bitmap from the theme's
 * PhotoFrameDifference, while other types load an SVG asset from the item path. selectedItem holds
 * the single selection: setting it sends a selection payload to the old and new rows and asks the
 * host to scroll to the new one. Payload binds skip the image reload and only rebind listeners and
 * animate the selection outline.
 */
package com.oplus.wallpapers.business.themeedit.edit.filter

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.listener.a_2
import com.garberex.appcompat.pressfeedback.b_2
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.lockscreen.photo.PhotoFrameDifference
import com.oplus.wallpapers.business.themeedit.utils.ClockDigitUtils
import com.oplus.wallpapers.core.base.view.ClickableItemViewHolder
import com.oplus.wallpapers.core.base.view.RoundImageView
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.rely.utils.bitwiseOrAll

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhotoFrameMaskListAdapter(private val context: Context,
                                private val onClick:(styleType:Int, position:Int) -> Unit,
                                private val scrollToPosition:(styleType:Int, position:Int) -> Unit,
                                private val viewModelAggr: ViewModelAggregator,
                                private val styleType:Int
 ) : ListAdapter<PhotoFrameMaskItem, PhotoFrameMaskListAdapter.ViewHolder>(
    PhotoFrameMaskItem.DiffHelper
) {

    companion object {
        const val TAG = "PhotoFrameMaskListAdapter"

        /**
         * A single flag bit (1 shl 28 = 268435456) marks a selection-only change; bindWithPayloads
         * tests this bit after the queued payloads are combined.
         */
        const val PAY_LOAD_SELECTION_CHANGE = 1 shl 28
    }

    /**
     * Evaluated when the adapter is built, so the theme's lock style difference must already be a
     * PhotoFrameDifference; a null or any other type makes this cast throw.
     */
    val photoFrameDifference= viewModelAggr.themeData?.extThemeData?.extLockWallpaperStyle?.difference as PhotoFrameDifference

    var selectedItem: PhotoFrameMaskItem? = null
        set(value) {
            val newSelectId = value?.id
            // Compared by id, so an item with the same id but another path changes nothing, and
            // assigning null only refreshes the old row, with no scroll.
            if (field?.id != newSelectId) {
                val oldSelected = field
                field = value
                // Both rows get the payload so the old outline clears and the new one shows;
                // indexOfItem matches by full equality, so an item not in currentList is skipped.
                if (oldSelected != null) {
                    notifySelectionChanged(oldSelected)
                }
                field?.let {
                    notifySelectionChanged(it)
                    scrollToPosition(styleType,indexOfItem(it))
                }
            }
        }

    /**
     * Linear scan of currentList using data-class equality; returns -1 for null or for an item
     * that is not in the list.
     */
    private fun indexOfItem(item: PhotoFrameMaskItem?): Int {
        for (i in 0 until currentList.size) {
            if (currentList[i] == item) return i
        }
        return -1
    }

    private fun notifySelectionChanged(item: PhotoFrameMaskItem?) {
        val index = indexOfItem(item)
        if (index in 0 until itemCount) {
            notifyItemChanged(index, PAY_LOAD_SELECTION_CHANGE)
            AppLogger.a(TAG, "Item $index")
        }
    }

    fun getItemAt(position: Int) = if (position in 0 until itemCount) {
        getItem(position)
    } else {
        null
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // The drawable is built off the main thread, and the view is only touched on Main. Because
        // the holder may be recycled meanwhile, its previous load is cancelled so a late result
        // cannot land on a holder that now shows another position.
        holder.loadJob?.cancel()
        holder.loadJob = CoroutineScope(Dispatchers.IO).launch {
            // Style type 1 builds the preview from the clock masks
            val drawable: Drawable? = if(styleType==1) {
                    // The bound position indexes straight into allClockMaskResPath, so that list
                    // must line up with the adapter's items; a null list yields an empty path.
                    val maskImage =photoFrameDifference.allClockMaskResPath?.get(position)?:""
                    var timeFormat=photoFrameDifference.timeDigit
                    var firstClockMask=maskImage
                    BitmapDrawable(ClockDigitUtils.buildMaskBitmap(context,firstClockMask,timeFormat,viewModelAggr.isMainScreen))
                }else{
                    // Every other style type needs a non-null path, because the !! throws inside
                    // the coroutine otherwise.
                    AssetsUtil.loadInspirationTemplateSvgDrawable(
                        context,
                        AssetsUtil.toLandscapeFileNameForDevice(
                            context,
                            (item.path!!)
                        ),
                        "inspiration_theme_styles",
                        false,
                        viewModelAggr.isMainScreen
                    )
                }
            // Listeners and selection are bound only after the drawable arrives, so a row does not
            // react to clicks until its preview has loaded.
            withContext(Dispatchers.Main) {
                holder.imageView.setImageDrawable(drawable)
                holder.bind(item,position)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        // An empty payload list means a full rebind, which restarts the drawable load.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        // Payloads are merged into one Int, so several queued selection changes collapse into a
        // single animated rebind that does not reload the image.
        val combinedPayloads = payloads.bitwiseOrAll()
        val item = getItem(position)
        holder.bindWithPayloads(item, position,combinedPayloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.photo_frame_mask_list_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : ClickableItemViewHolder(view) {
        val imageView: RoundImageView = view.findViewById(R.id.photo_frame_mask_item)
        val pressFeedback = b_2(imageView, 0)
        var loadJob: Job? = null
        private val isTablet = DeviceUtil.isPadDevice() || DeviceUtil.isSystemFoldingOpen(context)

        init {
            with(imageView) {
                setDefaultOutlineWidth(0)
                setNeedShowDefaultOutline(false)

                val selectedWidth = this@PhotoFrameMaskListAdapter.context.resources
                    .getDimensionPixelSize(R.dimen.crop_image_frame_edge)
                setSelectedOutlineWidth(selectedWidth)

                val outlineColor = COUIContextUtil.getAttrColor(
                    this@PhotoFrameMaskListAdapter.context,
                    com.garberex.appcompat.R.attr.couiColorPrimary
                )
                setSelectedOutlineColor(outlineColor)
            }

            // Width is fixed once per holder: style 1 on a tablet or an open foldable uses the big
            // clock dimension, and every other case uses the normal item dimension.
            imageView.layoutParams = (imageView.layoutParams as ViewGroup.MarginLayoutParams).also {
                it.width =
                    if(styleType == 1 && isTablet){
                        context.resources.getDimensionPixelSize(R.dimen.photo_frame_mask_item_clock_big)
                    }else{
                        context.resources.getDimensionPixelSize(R.dimen.photo_frame_mask_item)
                    }
            }
        }

        /**
         * The listener keeps the position from bind time. It changes the selection first, which
         * notifies the rows and scrolls, and only then calls the host onClick.
         */
        private fun bindClickListener(item: PhotoFrameMaskItem,position:Int) {
            imageView.setOnClickListener { view ->
                if (selectedItem != item) {
                    selectedItem = item
                }
                onClick(styleType,position)
            }
        }

        private fun bindTouchListener(imageView: View) {
            // pressFeedback.e gets true on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL,
            // after the base listener has seen the event; every event is reported as consumed.
            imageView .setOnTouchListener(object : a_2() {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    super.onTouch(v, event)
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> pressFeedback.e(true)
                        MotionEvent.ACTION_UP -> pressFeedback.e(false)
                        MotionEvent.ACTION_CANCEL -> pressFeedback.e(false)
                        else -> {}
                    }
                    return true
                }
            })
        }

        /**
         * Selection is decided by equality with selectedItem. The animated setter runs only for
         * payload updates, while a full bind sets the state at once.
         */
        private fun bindSelection(item: PhotoFrameMaskItem, animate:Boolean) {
            val isSelected = selectedItem == item
            AppLogger.a(TAG, "Bind selection, isSelected $isSelected, animate $animate")

            if (animate) {
                imageView.setSelectedAnimated(isSelected)
            } else {
                imageView.setSelected(isSelected)
            }
        }

        fun bind(item: PhotoFrameMaskItem,position:Int) {
            bindSelection(item, false)
            bindClickListener(item,position)
            bindTouchListener(imageView)
        }

        /**
         * Listeners are rebound on every payload, but the outline changes only when the selection
         * bit is set.
         */
        fun bindWithPayloads(item: PhotoFrameMaskItem,position:Int, payloads:Int) {
            bindClickListener(item,position)
            bindTouchListener(imageView)
            if ((payloads and PAY_LOAD_SELECTION_CHANGE) != 0) {
                AppLogger.a(TAG, "Bind item $position selection with payload")
                bindSelection(item, true)
            }
        }
    }
}
