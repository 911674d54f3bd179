/*
 * A RecyclerView ListAdapter shows theme cards. Each bind sizes the card, picks a thumbnail url,
 * then loads it either from the PersonalizeManager thumbnail cache on an IO coroutine or through
 * Glide. Once an image is shown, updateCardDrawable styles the apply button from an entry that
 * ThemeBitmapCache derives on a background coroutine. Because these results arrive late, a
 * position tag on the image view lets them be dropped when the holder has since been rebound.
 * Submitting a list clears the bitmap cache, and a button click either hands the position to the
 * apply callback or, for the item in use, opens it through an external intent or the edit
 * activity.
 */
package com.oplus.wallpapers.business.personalize.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.imageview.COUIRoundImageView
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.business.personalize.bean.MyThemeViewData
import com.oplus.wallpapers.business.personalize.manager.PersonalizeManager
import com.oplus.wallpapers.business.personalize.utils.ItemLayoutHelper
import com.oplus.wallpapers.core.base.utils.ImageLoadUtils
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.rely.model.BitmapAssertModel
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.GlideOptionsUtils
import com.oplus.wallpapers.rely.utils.GlideUtils
import com.oplus.wallpapers.rely.utils.getDimenPixelOffset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 个性化界面 - 图片 Adapter
 */
class PictureAdapter(val recyclerView: RecyclerView, private val apply: (Int) -> Unit) :
    ListAdapter<MyThemeViewData, PictureAdapter.ViewHolder>(MyThemeViewDataDiffHelper()) {

    /**
     * The lifecycle owner is looked up lazily because the RecyclerView may not be attached yet
     * when the adapter is built. Lazy keeps the first result even when it is null. Only
     * startEditActivity reads this value; the other coroutines look the owner up again each time.
     */
    private val lifecycleScope: LifecycleCoroutineScope? by lazy {
        recyclerView.findViewTreeLifecycleOwner()?.lifecycleScope
    }

    /**
     * Built on first use from the RecyclerView's context. getEntry turns a card drawable into the
     * button's text color, background color and optional bitmap.
     */
    private val helper by lazy { ThemeBitmapCache(recyclerView.context) }


    /**
     * Button-styling jobs keyed by "id#thumbnail", so a newer updateCardDrawable call for the same
     * item cancels the older one. Entries are overwritten by later calls, not removed when a job
     * ends.
     */
    private val pendingJobs = mutableMapOf<String, Job?>()

    companion object {
        const val ONLY_CHANGE_USE_STATUS = 0
        // Length in milliseconds of the fade-in used the first time a card's thumbnail appears.
        const val CARD_ANIMATION_DURATION = 1000L
    }

    override fun submitList(list: MutableList<MyThemeViewData>?) {
        // The cache is cleared before handing the list to the differ, so entries derived for the
        // old list are not reused. Items that get rebound derive their entries again.
        clearCache()
        super.submitList(list)
    }

    override fun submitList(list: MutableList<MyThemeViewData>?, commitCallback: Runnable?) {
        clearCache()
        super.submitList(list, commitCallback)
    }

    fun clearCache() {
        helper.clear()
    }

    init {
        // Stable ids come from MyThemeViewData.id. getItemId maps a null id, or a position outside
        // the list, to 0, so such items share id 0.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return getItem(position)?.id?.toLong() ?: 0L
    }

    /**
     * Returns null instead of throwing for an out-of-range index. Click handlers rely on this
     * because bindingAdapterPosition can be NO_POSITION (-1).
     */
    public override fun getItem(position: Int): MyThemeViewData? {
        return currentList.getOrNull(position)
    }

    fun getAppliedItem(): MyThemeViewData? {
        // Returns the first item flagged isInUse, or null when none is.
        return currentList.find { it.isInUse }
    }

    /**
     * 启动灵感模板
     */
    fun openThemeItem(position: Int, context: Context) {
        // Theme-store jump themes start whatever activity handles the item's action uri. NEW_TASK
        // is added because the context need not be an Activity. Any other theme goes to
        // startEditActivity, which also reports its own click with "0". Exceptions, such as no app
        // handling the uri, are logged and swallowed.
        try {
            getItem(position)?.apply {
                var statsTemplateType: String
                if (ThemeStoreUtils.isThemeStoreJumpTheme(inspirationThemeData)) {
                    val intent = Intent()
                    intent.data = Uri.parse(themeStoreJumpAction)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    // The jump case is reported as template type "4"; other themes report their
                    // themeType number.
                    statsTemplateType = "4"
                } else {
                    startEditActivity(context, position)
                    statsTemplateType = themeType.toString()
                }
                StatisticsUtils.reportClickInspirationTemplate("1", statsTemplateType)
                AppLogger.info(
                    "PictureAdapter",
                    "StatisticsInfo statsClickInspirationTemplate33 $statsTemplateType"
                )
            }

        } catch (e: Exception) {
            AppLogger.error(
                "PictureAdapter",
                "start themestore Activity error: ${e.message}"
            )
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The button stays hidden until updateCardDrawable has styled it, so a reused holder never
        // shows the previous item's colors. Skeleton items only get the card sizing.
        holder.applyButton.visibility = View.INVISIBLE
        getItem(position)?.let { myThemeViewData ->
            refreshCardLayout(holder.themeLayout)
            if (myThemeViewData.isSkeleton) {
                return
            }
            val context = holder.itemView.context
            // 显示图片
            val isAvailable = ItemLayoutHelper.isItemAvailable(
                holder.itemView.context,
                myThemeViewData
            )
            // Available items show outScreenThumbnail, others show thumbnail. For an available
            // item, ".../default_thumbnail_wallpaper_temp.png" becomes
            // ".../default_thumbnail_wallpaper_temp_out.png". The second contains check leaves an
            // url that already has "_out" unchanged, so it never becomes "temp_out_out".
            var url = if (isAvailable) myThemeViewData.outScreenThumbnail else myThemeViewData.thumbnail
            if (url.contains("default_thumbnail_wallpaper_temp") && !url.contains("default_thumbnail_wallpaper_temp_out")) {
                if (isAvailable) {
                    url = url.replace(
                        "default_thumbnail_wallpaper_temp",
                        "default_thumbnail_wallpaper_temp_out"
                    )
                }
            }
            AppLogger.info("PictureAdapter", "setData url:$url")
            // Records the position this holder was last bound for. Both the cache coroutine and
            // the Glide target compare it with the position they captured and drop their result if
            // the holder was rebound meanwhile.
            holder.imageView.setTag(R.id.imageview, position)
            holder.imageView.contentDescription =
                context.getString(R.string.my_theme)
            holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            if (PersonalizeManager.hasCachedThumbnail(myThemeViewData.thumbnail)) {
                AppLogger.info("PictureAdapter", "load image has cache")
                recyclerView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.IO) {
                    // The bitmap is read on the IO dispatcher, and the view is only touched after
                    // switching back to Main.
                    val cacheBitmap = PersonalizeManager.getCachedThumbnail(url)
                    withContext(Dispatchers.Main) {
                        if (holder.imageView.getTag(R.id.imageview) is Int &&
                            position == holder.imageView.getTag(
                                R.id.imageview
                            ) as Int
                        ) {
                            // When the cache returns no bitmap, loading falls back to Glide with
                            // the same url.
                            if (cacheBitmap != null) {
                                val bitmapDrawable = BitmapDrawable(
                                    holder.imageView.resources,
                                    cacheBitmap
                                )
                                updateCardDrawable(
                                    holder,
                                    myThemeViewData,
                                    bitmapDrawable
                                )
                                holder.imageView.setImageBitmap(cacheBitmap)
                                // fadeEnable is cleared on the data object itself, so the fade
                                // runs once per item and not on every rebind.
                                if (myThemeViewData.fadeEnable) {
                                    myThemeViewData.fadeEnable = false
                                    holder.imageView.alpha = 0f
                                    holder.imageView.animate().alpha(1f)
                                        .setDuration(CARD_ANIMATION_DURATION).start()
                                }
                            } else {
                                loadThumbnail(position, myThemeViewData, holder, url)
                            }
                        }
                    }
                }
            } else {
                AppLogger.info("PictureAdapter", "load image no cache")
                loadThumbnail(position, myThemeViewData, holder, url)
            }

            // The label is set in both branches because holders are reused. Without the else
            // branch, a ClassicTheme icon would stay on a card that is now a different theme.
            if ("ClassicTheme" == myThemeViewData.themeTypeByFrom) {
                holder.aiLabel.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.my_theme_icon_theme_store)
                }
            } else {
                holder.aiLabel.visibility = View.GONE
            }
            // The position is read at click time instead of being captured, so the click follows
            // the item if it moved after the bind. The item in use opens its theme; any other item
            // goes to the apply callback.
            holder.applyButton.setOnClickListener {
                if (getItem(holder.bindingAdapterPosition)?.isInUse == true) {
                    openThemeItem(holder.bindingAdapterPosition, context)
                } else {
                    apply.invoke(holder.bindingAdapterPosition)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload means only the button's state needs refreshing. It is restyled from
        // the drawable already shown, without reloading the image. If no drawable is set yet, the
        // pending load styles the button when it finishes.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            getItem(position)?.let { myThemeViewData ->
                holder.imageView.drawable?.let {
                    updateCardDrawable(holder, myThemeViewData, it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_picture, parent, false)
        return ViewHolder(view)
    }


    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Clears any Glide request tracked for this image view once the holder leaves the screen.
        GlideUtils.getRequestManager(holder.imageView)?.clear(holder.imageView)
    }

    /**
     * 启动编辑页面
     */
    fun startEditActivity(context: Context, pos: Int) {
        // Here "position" names the item, not an index. The theme is looked up by id in the
        // repository on the IO dispatcher. The item's own inspirationThemeData is used when the id
        // is null or the lookup returns null. If lifecycleScope is null, nothing is launched and
        // nothing is logged.
        getItem(pos)?.let { position ->
            lifecycleScope?.launch(Dispatchers.IO) {
                val bundle = Bundle()
                val theme = position.id?.let {
                    ServiceProvider.getService(IDataService::class.java)!!.inspirationThemeRepo.getInspirationThemeById(
                        it
                    )
                } ?: position.inspirationThemeData
                bundle.putParcelable("themeData", theme)
                bundle.putBoolean("updateTheme", true)
                bundle.putInt("from_type", 3)
                // The activity is started on Main. The statistics report after it still runs on
                // the IO dispatcher.
                withContext(Dispatchers.Main) {
                    ServiceProvider.getService(IThemeEditService::class.java)!!
                        .startEditActivity(context, bundle)
                }
                val statsTemplateType =
                    if ("ClassicTheme" == position.themeTypeByFrom) "4" else position.themeType.toString()
                StatisticsUtils.reportClickInspirationTemplate(
                    "0",
                    statsTemplateType
                )
                AppLogger.info(
                    "PictureAdapter",
                    "StatisticsInfo statsClickInspirationTemplate22 themeType $statsTemplateType"
                )
            }
        } ?: AppLogger.error("PictureAdapter", "startEditActivity position error: $pos")
    }

    /**
     * 加载缩略图
     */
    private fun loadThumbnail(
        position: Int,
        myThemeViewData: MyThemeViewData,
        holder: ViewHolder,
        url: String
    ) {
        // The request uses IMMEDIATE priority and no disk cache, so each load decodes from the
        // source model. dontAnimate is set because the fade-in is run by hand in showThumbnail.
        GlideUtils.getRequestManager(holder.imageView)?.load(
            BitmapAssertModel(
                holder.imageView.context,
                url
            )
        )?.priority(Priority.IMMEDIATE)
            ?.diskCacheStrategy(DiskCacheStrategy.NONE)
            ?.apply(GlideOptionsUtils.getRequestOptions(holder.itemView.context))
            ?.let { requestBuilder: RequestBuilder<Drawable> ->
                GlideUtils.overrideSize(requestBuilder, holder.imageView)?.dontAnimate()
                    ?.into(object : CustomTarget<Drawable>() {
                        private fun showThumbnail(resource: Drawable, transition: Transition<in Drawable?>?) {
                            // A recycled bitmap is ignored, since drawing one throws on Android.
                            if (resource is BitmapDrawable) {
                                val bitmap = resource.bitmap
                                if ((bitmap == null) || bitmap.isRecycled) {
                                    return
                                }
                            }
                            // The same position-tag check as the cache path, so a late result
                            // never lands in a holder that now shows another item.
                            if (holder.imageView.getTag(R.id.imageview) is Int &&
                                position == holder.imageView.getTag(
                                    R.id.imageview
                                ) as Int
                            ) {
                                holder.imageView.setImageDrawable(resource)
                                if (myThemeViewData.fadeEnable) {
                                    myThemeViewData.fadeEnable = false
                                    holder.imageView.alpha = 0f
                                    holder.imageView.animate().alpha(1f)
                                        .setDuration(CARD_ANIMATION_DURATION).start()
                                }
                                updateCardDrawable(
                                    holder,
                                    myThemeViewData,
                                    resource
                                )
                            }
                        }

                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                            showThumbnail(resource, transition)
                        }
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            // On failure, the item's theme directory is searched for a thumbnail
                            // file. For example, if loading "/x/a.png" fails and the directory
                            // holds "thumbnail1", the load retries with that file's path. If that
                            // load fails too, the search finds the same path and equals the url.
                            // The placeholder is then shown instead, which ends the retries.
                            val dir =
                                myThemeViewData.id?.let {
                                    ThemeResourceSaver.getThemeDirPath(
                                        it,
                                        holder.imageView.context
                                    )
                                }
                            var newUrl = ""
                            if (dir != null) {
                                newUrl = findThumbnailPath(dir)
                            }
                            AppLogger.info(
                                "PictureAdapter",
                                "glideLoadThumbnail fail! oldUrl:$url find newUrl:$newUrl"
                            )
                            if (newUrl == url) {
                                AppLogger.info(
                                    "PictureAdapter",
                                    "glideLoadThumbnail fail! show placeholder!\n pos:$position,url:$url"
                                )
                                AppCompatResources.getDrawable(
                                    holder.imageView.context,
                                    R.drawable.live_paper_temporary
                                )?.let {
                                    holder.imageView.setImageDrawable(it)
                                    updateCardDrawable(
                                        holder,
                                        myThemeViewData,
                                        it
                                    )
                                }
                            } else {
                                loadThumbnail(position, myThemeViewData, holder, newUrl)
                            }
                        }

                        // Left empty: the view keeps the drawable it was given, and nothing else
                        // holds the resource.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
    }

    /**
     * Views are looked up once per holder. Smooth rounded corners, using the COUI medium radius
     * and weight, are applied once in init.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: COUIRoundImageView = itemView.findViewById(R.id.imageview)
        val themeLayout: View = itemView.findViewById(R.id.themeLayout)
        val applyButton: COUIButton = itemView.findViewById(R.id.my_theme_apply)
        val aiLabel: ImageView = itemView.findViewById(R.id.aiwallpaper_label)

        init {
            // 设置卡片图片圆角
            ImageLoadUtils.setSmoothCorners(
                imageView,
                imageView.context.getDimenPixelOffset(com.support.appcompat.R.dimen.coui_round_corner_m_radius).toFloat(),
                imageView.context.resources.getFloat(com.support.appcompat.R.dimen.coui_round_corner_m_weight)
            )
        }
    }

    /**
     * Resets the card to the item width and height dimensions on every bind, so a reused view
     * takes the current resource sizes. Errors are only logged, and the card keeps its old size.
     */
    private fun refreshCardLayout(themeLayout: View) {
        try {
            val layoutParams = themeLayout.layoutParams
            layoutParams?.width =
                DimenUtils.getDimenPixelSize(themeLayout.context, R.dimen.wallpaper_my_theme_item_width)

            layoutParams?.height =
                DimenUtils.getDimenPixelSize(themeLayout.context, R.dimen.wallpaper_my_theme_item_height)
            AppLogger.info(
                "PictureAdapter",
                "padAdapt refreshPictureCard layoutParams.width " + layoutParams.width
                        + " layoutParams.height " + layoutParams.height
            )
            themeLayout.layoutParams = layoutParams
        } catch (e: Exception) {
            AppLogger.info("PictureAdapter", "padAdapt exception $e")
        }
    }

    /**
     * The key ties the job to the item and its thumbnail, so only the latest styling for that card
     * survives.
     */
    private fun updateCardDrawable(holder: ViewHolder, data: MyThemeViewData, drawable: Drawable) {
        val cacheKey = "${data.id}#${data.thumbnail}"
        pendingJobs.remove(cacheKey)?.cancel()
        // getEntry runs on the Default dispatcher to keep bitmap work off the main thread. All
        // button changes happen after switching to Main.
        val job = recyclerView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch(Dispatchers.Default) {
            val button = holder.applyButton
            val cacheEntry =
                helper.getEntry(data.thumbnail, drawable, data.isInUse)
            withContext(Dispatchers.Main) {
                button.setDrawableColor(
                    button.resources.getColor(
                        com.support.appcompat.R.color.coui_transparence,
                        button.context.theme
                    )
                )
                // The item in use shows the "applying" label. Its background stacks the entry's
                // bitmap as the bottom layer under a ColorDrawable of the background color. When
                // getEntry returns null, the text changes but the colors from the previous bind
                // remain.
                if (data.isInUse) {
                    button.text = button.resources.getString(R.string.my_theme_appling)
                    button.contentDescription =
                        button.resources.getString(R.string.my_theme_appling)
                    if (null != cacheEntry) {
                        button.setTextColor(cacheEntry.textColor)
                        button.setBackgroundDrawable(
                            LayerDrawable(
                                arrayOf(
                                    cacheEntry.bitmap?.let { BitmapDrawable(recyclerView.context.resources, it) },
                                    ColorDrawable(cacheEntry.backgroundColor)
                                )
                            )
                        )
                        button.setDisabledColor(cacheEntry.backgroundColor)
                    }
                } else {
                    // Other items get a solid background and text color from the entry.
                    // ClassicTheme items read "check", the rest read "apply".
                    if (null != cacheEntry) {
                        button.setDisabledColor(cacheEntry.backgroundColor)
                        button.setBackgroundDrawable(
                            ColorDrawable(
                                cacheEntry.backgroundColor
                            )
                        )
                        button.setTextColor(cacheEntry.textColor)
                    }
                    if ("ClassicTheme" == data.themeTypeByFrom) {
                        button.contentDescription =
                            button.resources.getString(R.string.my_theme_check)
                        button.text = button.resources.getString(R.string.my_theme_check)
                    } else {
                        button.contentDescription =
                            button.resources.getString(R.string.my_theme_apply)
                        button.text = button.resources.getString(R.string.my_theme_apply)
                    }
                }

                // Clipping to the outline keeps the background layers inside the button's shape.
                // Making the button visible here undoes the hiding done at bind.
                button.setClipToOutline(true)
                button.visibility = View.VISIBLE
            }
        }
        // The job is stored even when it is null because no lifecycle owner was found.
        pendingJobs[cacheKey] = job
    }

    /**
     * Returns the path of a file named "origin_thumbnail" or "thumbnail" followed by digits, such
     * as "origin_thumbnail2". When several files match, the first one listFiles returns wins, and
     * that order is not defined. A missing directory or no match yields an empty string.
     */
    fun findThumbnailPath(directoryPath: String): String {
        return File(directoryPath).let { dir ->
            if (!dir.isDirectory) return@let ""
            dir.listFiles { _, name ->
                val regex1 = Regex("^origin_thumbnail(\\d+)$")
                val regex2 = Regex("^thumbnail(\\d+)$")
                name.matches(regex1) || name.matches(regex2)
            }?.toList().orEmpty().firstOrNull()?.path.orEmpty()
        }
    }
}
