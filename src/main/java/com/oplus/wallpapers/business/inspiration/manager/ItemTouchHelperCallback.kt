/*
 * Drives drag-to-reorder for the theme manager list. chooseDropTarget picks the cell the dragged
 * card has crossed, onMove swaps ThemeManagerCardEntity entries in the adapter's current list and
 * reports the move, and clearView hands the result to ThemeManagerAdapter. onMove records
 * fromPosition and toPosition, and clearView later passes them to resetThemeRank. Long-press
 * dragging is off, so a drag only begins when code calls ItemTouchHelper.startDrag.
 */
package com.oplus.wallpapers.business.inspiration.manager

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oplus.wallpapers.business.inspiration.manager.ThemeManagerAdapter.ThemeManagerViewHolder
import java.util.Collections
import kotlin.math.abs

class ItemTouchHelperCallback : ItemTouchHelper.Callback() {
    /**
     * Each onMove overwrites these and clearView reads them, so they hold the last step of a drag,
     * not its start; before any move they stay 0.
     */
    private var fromPosition = 0
    private var toPosition = 0


    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Grids are tested first because GridLayoutManager is a LinearLayoutManager subclass;
        // grids move in four directions, plain lists only vertically, other managers not at all,
        // and swipe flags are always 0.
        val flag = if (recyclerView.layoutManager is StaggeredGridLayoutManager || recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN
        } else if (recyclerView.layoutManager is LinearLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        } else {
            0
        }

        return makeMovementFlags(flag, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        fromPosition = viewHolder.adapterPosition
        toPosition = target.adapterPosition

        // A move is refused across view types, onto a holder that isn't a ThemeManagerViewHolder,
        // or onto an entry that is not a card.
        if (viewHolder.itemViewType != target.itemViewType) {
            return false
        }
        if (target is ThemeManagerViewHolder) {
            if ((recyclerView.adapter as ListAdapter<*, *>).currentList[toPosition] !is ThemeManagerCardEntity) {
                return false
            }
            val swapList = (recyclerView.adapter as ListAdapter<*, *>).currentList
            // 注意：这里只是改变了数据源列表中的位置
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    val swap1 = swapList[i] is ThemeManagerCardEntity && swapList[i + 1] is ThemeManagerCardEntity
                    if (swap1) {
                        // 交换数据的位置
                        Collections.swap(swapList, i, i + 1)
                    } else {
                        // If the next entry is not a card, the swap goes to the entry four
                        // positions ahead when that one is a card; otherwise this step does
                        // nothing.
                        val swap2 = swapList[i] is ThemeManagerCardEntity && swapList[i + 4] is ThemeManagerCardEntity
                        if (swap2) {
                            // 交换数据的位置
                            Collections.swap(swapList, i, i + 4)
                        }
                    }
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    val swap1 = swapList[i] is ThemeManagerCardEntity && swapList[i - 1] is ThemeManagerCardEntity
                    if (swap1) {
                        // 交换数据的位置
                        Collections.swap(swapList, i, i - 1)
                    } else {
                        val swap2 = swapList[i] is ThemeManagerCardEntity && swapList[i - 4] is ThemeManagerCardEntity
                        if (swap2) {
                            // 交换数据的位置
                            Collections.swap(swapList, i, i - 4)
                        }
                    }
                }
            }

            Log.d(
                TAG,
                "ItemTouchHelperCallback:fromPosition:$fromPosition,toPosition:$toPosition"
            )
            // The whole from-to move is reported once after the swaps, and returning true lets
            // ItemTouchHelper treat the move as done.
            recyclerView.adapter!!.notifyItemMoved(fromPosition, toPosition)
            return true
        } else {
            return false
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun chooseDropTarget(
        selected: RecyclerView.ViewHolder,
        dropTargets: MutableList<RecyclerView.ViewHolder>,
        curX: Int,
        curY: Int
    ): RecyclerView.ViewHolder? {
        // While editStatus holds 1 or 3 no target is returned, so ItemTouchHelper never calls
        // onMove and nothing moves.
        if (ThemeManagerAdapter.editStatus.value == 1 || ThemeManagerAdapter.editStatus.value == 3) {
            return null
        }
        var bestCandidate: RecyclerView.ViewHolder? = null
        // right and bottom are the dragged view's current edges; skipX and skipY are its offset
        // from its laid-out left and top, and their signs pick which direction checks run.
        val right = curX + selected.itemView.width
        val bottom = curY + selected.itemView.height
        //横向的距离skipX
        val skipX = curX - selected.itemView.left
        //纵向的距离skipY
        val skipY = curY - selected.itemView.top
        //离selected位置当前相交区域量
        var bestIntersectDistance = -1
        for (i in 0 until dropTargets.count()) {
            val target = dropTargets[i]
            //拖动方向向右
            if (skipX > 0) {
                // A target qualifies once the dragged right edge passes the target's right edge
                // beyond the card's own: a card at left 0, width 100, dragged to curX 150 has
                // right 250, so a target with right 200 scores 50 and one with right 300 is
                // skipped.
                val maxIntersectDistance = target.itemView.right - right
                //离selected右边距离最近
                if (maxIntersectDistance < 0 && target.itemView.right > selected.itemView.right) {
                    val intersectDistance = abs(maxIntersectDistance)
                    //离selected位置相交区域更大
                    if (intersectDistance > bestIntersectDistance) {
                        bestCandidate = target
                        //替换旧的相交区域量
                        bestIntersectDistance = intersectDistance
                    }
                }
            }
            //拖动方向向左
            if (skipX < 0) {
                val maxIntersectDistance = target.itemView.left - curX
                //离selected左边距离最近
                if (maxIntersectDistance > 0 && target.itemView.left < selected.itemView.left) {
                    val intersectDistance = abs(maxIntersectDistance)
                    //离selected位置相交区域更大
                    if (intersectDistance > bestIntersectDistance) {
                        bestCandidate = target
                        //替换旧的相交区域量
                        bestIntersectDistance = intersectDistance
                    }
                }
            }
            //拖动方向向上
            if (skipY < 0) {
                // Vertical checks use the target's midline instead of an edge, so the card must be
                // dragged past the target's middle to pick it.
                val maxIntersectDistance = target.itemView.top + (target.itemView.height / 2) - curY
                //离selected上边距离最近
                if (maxIntersectDistance > 0 && target.itemView.top + (target.itemView.height / 2) < selected.itemView.top) {
                    val intersectDistance = abs(maxIntersectDistance)
                    //离selected位置相交区域更大
                    if (intersectDistance > bestIntersectDistance) {
                        bestCandidate = target
                        //替换旧的相交区域量
                        bestIntersectDistance = intersectDistance
                    }
                }
            }
            //拖动方向向下
            if (skipY > 0) {
                val maxIntersectDistance =
                    target.itemView.bottom - (target.itemView.height / 2) - bottom
                //离selected下边距离最近
                if (maxIntersectDistance < 0 && target.itemView.bottom - (target.itemView.height / 2) > selected.itemView.bottom) {
                    val intersectDistance = abs(maxIntersectDistance)
                    //离selected位置相交区域更大
                    if (intersectDistance > bestIntersectDistance) {
                        bestCandidate = target
                        //替换旧的相交区域量
                        bestIntersectDistance = intersectDistance
                    }
                }
            }
        }
        return bestCandidate
    }

    /**
     * After the default view reset, a ThemeManagerViewHolder goes to finishCardDrag, and
     * resetThemeRank gets the positions from the last onMove, even when this drag made no move.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val adapter = (recyclerView.adapter as ThemeManagerAdapter)
        if (viewHolder is ThemeManagerViewHolder) {
            adapter.finishCardDrag(viewHolder)
        }
        adapter.resetThemeRank(fromPosition, toPosition)
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }


    companion object{
        private val TAG = ItemTouchHelperCallback::class.java.simpleName

    }
}
