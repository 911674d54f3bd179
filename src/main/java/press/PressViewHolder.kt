/*
 * Gives list cells a press-scale helper that is replaced whenever a view is bound, so a recycled
 * holder never keeps an old helper running.
 */
package press

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.core.base.helper.PressAnimateHelper

/**
 * A list holder whose item view scales down on press; subclasses choose the press helper.
 */
abstract class PressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var pressHandler: PressAnimateHelper? = null

    /**
     * Subclasses build the helper; bindPressHandler always asks for the card type.
     */
    abstract fun createPressHandler(pressType: PressAnimateHelper.ViewType): PressAnimateHelper

    /** Installs a fresh card-type press helper on [view], releasing the one bound before. */
    fun bindPressHandler(view: View) {
        pressHandler?.release()
        pressHandler = createPressHandler(PressAnimateHelper.ViewType.CARD).also { it.init(view) }
    }
}
