package com.oplus.wallpapers.business.themeedit.viewholder

import android.graphics.Matrix
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.rely.utils.DisplayUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class DesktopViewHolder(
    itemView: View,
    val viewModel: ViewModelAggregator
) : RecyclerView.ViewHolder(itemView) {

    class DisableSettingLambda(
        private val disableEdit: Boolean,
        private val holder: DesktopViewHolder
    ) : () -> Unit {

        override fun invoke() {
            if (disableEdit) {
                holder.viewModel.setEnabled(false)
                // Only a true flag disables editing and refreshes; false does nothing. The refresh
                // runs in a new scope on the dispatcher from Dispatchers.IO, so invoke returns before
                // refreshing finishes.
                CoroutineScope(Dispatchers.IO).launch {
                    holder.viewModel.refreshViewModel()
                }
            }
        }
    }

    class MatrixChangeCallback(private val holder: DesktopViewHolder) : (Matrix) -> Unit {

        override fun invoke(matrix: Matrix) {
            onMatrixChange(matrix)
        }

        /**
         * Forwards every matrix change to the holder's lock wallpaper handler.
         */
        fun onMatrixChange(matrix: Matrix) {
            holder.lockWallpaperMatrixChangeCallback(matrix)
        }
    }

    fun refreshViewModelCoroutine() {
        viewModel.refreshViewModel()
    }

    // Refreshes only when the device fold state matches the screen the view model targets.
    fun checkContextRefreshCoroutine() {
        val context = itemView.context
        if (DisplayUtils.isFoldOnlyDeviceState(context)) {
            // On a fold-only device a main-screen model refreshes only while folding is open, and
            // any other model only while it is closed; the mismatched pairs skip the refresh.
            if (viewModel.isMainScreen() && DisplayUtils.isSystemFoldingOpen(itemView.context)) {
                viewModel.refreshViewModel()
            } else if (!viewModel.isMainScreen() && !DisplayUtils.isSystemFoldingOpen(itemView.context)) {
                viewModel.refreshViewModel()
            }
        } else {
            // Devices without a fold-only state always refresh.
            viewModel.refreshViewModel()
        }
    }

    internal fun lockWallpaperMatrixChangeCallback(matrix: Matrix) {
    }
}
