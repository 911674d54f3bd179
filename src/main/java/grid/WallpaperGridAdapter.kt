/*
 * Binds the earlier wallpapers to grid cells and keeps the delete-mode selection as a set of
 * adapter positions. The touch listener and the screen drive the selection methods. Each change
 * notifies the cells it touches, and onBindViewHolder redraws the selected outline, which shows
 * only while isDeleteMode is on.
 */
package grid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.oplus.wallpapers.R
import com.oplus.wallpapers.core.base.view.RoundImageView
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.wallpapercreate.manage.WallpaperCreateManagerActivity
import java.io.File

/**
 * Grid of the wallpapers made before. In delete mode items can be selected (the image shows its
 * selected outline) and [delete] removes the selected files and their items from [wallpapers],
 * the list the screen holds.
 */
class WallpaperGridAdapter(
    private val context: Context,
    private val wallpapers: ArrayList<WallpaperInfo>?,
) : RecyclerView.Adapter<WallpaperGridAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: RoundImageView = view.findViewById(R.id.wallpaper_holder_img)
    }

    /** Whether items can be selected for deletion. */
    var isDeleteMode = false

    private var singleSelect = false
    /**
     * Holds positions, not items, so the entries stay valid only until the list changes; delete
     * clears the set afterwards.
     */
    private val selected = HashSet<Int>()

    /** Number of items that can be selected: all of them. */
    val maxSelectedCount: Int
        get() = itemCount

    val selectedCount: Int
        get() = selected.size

    /** Selection by tap; the screen turns it on together with delete mode. */
    fun setSingleSelect(enable: Boolean) {
        singleSelect = enable
    }

    /** Toggles the selection of [position], or sets it to [isSelected]. */
    fun setItemSelected(position: Int, isSelected: Boolean = !isItemSelected(position)) {
        // Positions outside the list, such as a drag past the end, are ignored.
        if (position !in 0 until itemCount) return
        if (isSelected) selected.add(position) else selected.remove(position)
        notifyItemChanged(position)
    }

    /** Selects or clears every item between [from] and [to], both included. */
    fun rangeSelected(from: Int, to: Int, select: Boolean) {
        // Works in either direction: from 5 to 2 sets positions 2, 3, 4 and 5.
        for (position in minOf(from, to)..maxOf(from, to)) {
            setItemSelected(position, select)
        }
    }

    fun isItemSelected(position: Int): Boolean = position in selected

    fun resetSelectionState() {
        selected.clear()
        notifyDataSetChanged()
    }

    fun setAllSelected() {
        selected.clear()
        // Fills the set with 0 until itemCount, for example 0 to 4 for five items.
        selected.addAll(0 until itemCount)
        notifyDataSetChanged()
    }

    fun setSelectedFalseAll() = resetSelectionState()

    /** Deletes the files of the selected items and drops the items. */
    fun delete() {
        val list = wallpapers ?: return
        // Goes from the highest position down. With 1 and 3 selected, removing 3 leaves item 1
        // where it was; ascending order would shift the item at 3 down to 2 before its turn.
        selected.sortedDescending().forEach { position ->
            val path = list.getOrNull(position)?.drawableFilePath
            // A file that cannot be deleted is only logged; its item is still dropped from the
            // list.
            if (path != null && !File(path).delete()) {
                LogUtils.w(TAG, "delete fail: $path")
            }
            // Skips positions that no longer exist in the list.
            if (position < list.size) {
                list.removeAt(position)
                notifyItemRemoved(position)
            }
        }
        selected.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.wallpaper_create_item, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Every cell takes the item size held by the manager screen.
        holder.image.layoutParams = holder.image.layoutParams.apply {
            width = WallpaperCreateManagerActivity.itemWidth
            height = WallpaperCreateManagerActivity.itemHeight
        }
        // No load is started for a cell whose item or file path is missing.
        wallpapers?.getOrNull(position)?.drawableFilePath?.let { path ->
            Glide.with(holder.image).load(File(path)).into(holder.image)
        }
        // Recomputed on every bind, so rebinding after delete mode ends clears the outline.
        holder.image.isSelected = isDeleteMode && isItemSelected(position)
    }

    override fun getItemCount(): Int = wallpapers?.size ?: 0

    private companion object {
        const val TAG = "WallpaperGridAdapter"
    }
}
