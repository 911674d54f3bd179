/*
 * Controls drag reordering in a RecyclerView whose adapter is a ListAdapter of manager cards. The
 * movement flags allow grid or vertical drags and no swipes. chooseDropTarget picks which
 * neighbour the dragged item has passed. onMove then reorders the adapter's current list in place,
 * so that only card entities change places. clearView finalises the drag on
 * AiWallpaperManagerAdapter.
 */
package com.oplus.wallpapers.business.ai.aimanager.list

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oplus.wallpapers.business.aimanager.AiWallpaperManagerCardEntity
import java.util.Collections
import kotlin.math.abs

class ItemTouchHelperCallback :
    ItemTouchHelper.Callback() {
    /**
     * Adapter positions of the dragged holder and its target. Every onMove call overwrites them,
     * and only onMove reads them, for the swap loop and the log.
     */
    private var fromPosition = 0
    private var toPosition = 0

    /**
     * Returning false means a drag starts only through an explicit ItemTouchHelper.startDrag call,
     * never on long press.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun getMovementFlags(//设置可以拖放的方式
        recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
    ): Int {
        var dragFlags = 0
        // GridLayoutManager extends LinearLayoutManager, so this check must stay first; otherwise
        // grids would get only vertical drags. Other layout managers get no drag directions.
        if (recyclerView.layoutManager is StaggeredGridLayoutManager || recyclerView.layoutManager is GridLayoutManager) {
            dragFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP or ItemTouchHelper.DOWN
        } else if (recyclerView.layoutManager is LinearLayoutManager) {
            dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        // Swipe flags are 0, so swiping is never enabled and onSwiped can stay empty.
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(//当item移动的时候回调该方法
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        fromPosition = viewHolder.adapterPosition
        toPosition = target.adapterPosition
        // A move is accepted only between holders of the same view type, where the target is a
        // manager view holder over a card entity. Otherwise false is returned and the list is left
        // untouched.
        if (viewHolder.itemViewType == target.itemViewType) {
            if (target is AiWallpaperManagerAdapter.AiWallpaperManagerViewHolder && (recyclerView.adapter as ListAdapter<*, *>).currentList.get(
                    toPosition
                ) is AiWallpaperManagerCardEntity
            ) {
                val recyclerList = (recyclerView.adapter as ListAdapter<*, *>).currentList as List<Any>
                // Moves the dragged item one step at a time. For example, a move from 2 to 5 swaps
                // (2,3), (3,4) and (4,5), so the item ends at 5 and the cards in between shift
                // back by one.
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        if (recyclerList[i] is AiWallpaperManagerCardEntity && recyclerList[i + 1] is AiWallpaperManagerCardEntity) {
                            Collections.swap(recyclerList, i, i + 1)
                        } else if (recyclerList[i] is AiWallpaperManagerCardEntity && recyclerList[i + 4] is AiWallpaperManagerCardEntity) {
                            Collections.swap(recyclerList, i, i + 4)
                        }
                    }
                } else {
                    for (i in fromPosition downTo toPosition + 1) {
                        if (recyclerList[i] is AiWallpaperManagerCardEntity && recyclerList[i - 1] is AiWallpaperManagerCardEntity) {
                            Collections.swap(recyclerList, i, i - 1)
                        } else if (recyclerList[i] is AiWallpaperManagerCardEntity && recyclerList[i - 4] is AiWallpaperManagerCardEntity) {
                            Collections.swap(recyclerList, i, i - 4)
                        }
                    }
                }
                Log.d(TAG, "ItemTouchHelperCallback:fromPosition:$fromPosition,toPosition:$toPosition")
                recyclerView.adapter!!.notifyItemMoved(fromPosition, toPosition)
                return true
            }
        }
        return false
    }

    public override fun onSwiped(//当用户侧滑item的时候会回调该方法
        viewHolder: RecyclerView.ViewHolder,
        i: Int
    ) {
    }

    override fun chooseDropTarget(
        selected: RecyclerView.ViewHolder,
        dropTargets: MutableList<RecyclerView.ViewHolder>,
        curX: Int,
        curY: Int,
    ): RecyclerView.ViewHolder? {
        var target: RecyclerView.ViewHolder? = null
        // While the edit status is 1 or 3, no target is offered, so a drag cannot reorder
        // anything.
        if (AiWallpaperManagerAdapter.getEditStatus().value == 1 || AiWallpaperManagerAdapter.getEditStatus().value == 3) {
            return target
        }
        val right = curX + selected.itemView.width
        val bottom = curY + selected.itemView.height
        var winnerScore = -1
        // dx and dy give the drag direction relative to the laid-out position. Both can be
        // nonzero, and all four direction checks share one winnerScore.
        val dx = curX - selected.itemView.left
        val dy = curY - selected.itemView.top
        val targetsSize = dropTargets.size
        for (i in 0 until targetsSize) {
            val candidate = dropTargets[i]
            // Moving right, a candidate qualifies once the dragged right edge passes its right
            // edge while the candidate still lies right of the original slot. The largest gap
            // wins. For example, with original right 100 and dragged right 250, candidates ending
            // at 200 and 240 score 50 and 10, so 200, the one nearest the start, is chosen.
            if (dx > 0) {
                val diff = candidate.itemView.right - right
                if (diff < 0 && candidate.itemView.right > selected.itemView.right) {
                    val score = abs(diff)
                    if (score > winnerScore) {
                        winnerScore = score
                        target = candidate
                    }
                }
            }
            if (dx < 0) {
                val diff = candidate.itemView.left - curX
                if (diff > 0 && candidate.itemView.left < selected.itemView.left) {
                    val score = abs(diff)
                    if (score > winnerScore) {
                        winnerScore = score
                        target = candidate
                    }
                }
            }
            // The vertical checks use the candidate's midpoint, so the target switches once the
            // dragged edge crosses half of the neighbouring row.
            if (dy < 0) {
                val diff = candidate.itemView.top + candidate.itemView.height / 2 - curY
                if (diff > 0 && candidate.itemView.top + candidate.itemView.height / 2 < selected.itemView.top) {
                    val score = abs(diff)
                    if (score > winnerScore) {
                        winnerScore = score
                        target = candidate
                    }
                }
            }
            if (dy > 0) {
                val diff = candidate.itemView.bottom - candidate.itemView.height / 2 - bottom
                if (diff < 0 && candidate.itemView.bottom - candidate.itemView.height / 2 > selected.itemView.bottom) {
                    val score = abs(diff)
                    if (score > winnerScore) {
                        winnerScore = score
                        target = candidate
                    }
                }
            }
        }
        return target
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)

        // The cast requires an AiWallpaperManagerAdapter. finishDrag runs only for manager view
        // holders, while resetThemeRank runs after every drag ends.
        val adapter = recyclerView.adapter as AiWallpaperManagerAdapter
        if (viewHolder is AiWallpaperManagerAdapter.AiWallpaperManagerViewHolder) {
            adapter.finishDrag(viewHolder)
        }

        adapter.resetThemeRank()
    }

    companion object {
        private const val TAG = "ItemTouchHelperCallback"
    }
}
