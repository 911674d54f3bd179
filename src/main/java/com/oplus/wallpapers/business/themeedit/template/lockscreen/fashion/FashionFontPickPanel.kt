/*
 * Builds a panel with a blurred background whose content is an adapter with two fixed rows, one
 * for picture and font items and one for colour items. Each row's holder finds its own
 * recycler_content list when it is created, lays it out horizontally and attaches a nested
 * adapter, so the nested lists are set up at creation time rather than in onBindViewHolder. Each
 * nested adapter inflates a single item layout and forwards binding to its item holder after a
 * type check. The holders and nested adapters are inner classes of FashionContentAdapter, so each
 * belongs to the adapter instance that created it.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.view.BaseBlurBackgroundPanel

//DIY选色和图片字体合成的面板
class FashionFontPickPanel protected constructor(context: android.content.Context) : BaseBlurBackgroundPanel(context, false, false, 0) {

    companion object {
        const val TAG = "FashionFontPickPanel"
    }

    /**
     * Nested rather than inner, so it can be created without a panel instance.
     */
    class FashionContentAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object {
            const val TAG = "FashionContentAdapter"
            const val CONTENT_TYPE_PIC = 1
            const val CONTENT_TYPE_COLOR = 2
        }

        /**
         * Each entry is both a row and its view type, so position 0 is the picture row and
         * position 1 the colour row. getItemCount returns its size, which is 2.
         */
        private var items: ArrayList<Int> = arrayListOf(CONTENT_TYPE_PIC, CONTENT_TYPE_COLOR)

        /**
         * Returns the stored constant itself; for example, position 1 gives CONTENT_TYPE_COLOR,
         * which is 2, and onCreateViewHolder maps that to the colour layout.
         */
        override fun getItemViewType(position: Int): Int {
            return items[position]
        }


        /**
         * Inflates with attachToRoot false because RecyclerView adds the view itself. Any type
         * other than 1 or 2 throws IllegalStateException, which cannot happen while items holds
         * only these two values.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when (viewType) {

                CONTENT_TYPE_PIC -> {
                    val view: View = LayoutInflater.from(parent.context)
                        .inflate(R.layout.fashion_font_pick_panel_pic, parent, false)
                    return FashionPicViewHolder(view)
                }
                CONTENT_TYPE_COLOR -> {
                    val view: View = LayoutInflater.from(parent.context)
                        .inflate(R.layout.fashion_font_pick_panel_color, parent, false)
                    return FashionColorViewHolder(view)
                }
                else -> throw IllegalStateException("Unhandled view type $viewType")
            }
        }


        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class FashionPicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * findViewById is typed nullable here, so if the layout lacks recycler_content the
             * setup is skipped instead of crashing. Each holder gets its own FashionPicAdapter.
             */
            init {
                val recyclerView = itemView.findViewById<RecyclerView?>(R.id.recycler_content)
                recyclerView?.apply {
                    // Inside apply, context is the RecyclerView's own context.
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = FashionPicAdapter()
                }
            }

        }

        //所有DIY图片和DIY字体
        inner class FashionPicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Every position uses this one layout, because getItemViewType is not overridden
                // and viewType is ignored.
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fashion_font_pick_panel_pic_item, parent, false)
                return FashionPicFontViewHolder(view)
            }

            override fun getItemCount(): Int {
               return 0
           }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
               // The is check also smart-casts holder so that bind can be called; holders of any
               // other type are left unbound.
               if (holder is FashionPicFontViewHolder) {
                   holder.bind(position)
               }

           }

           //DIY图片
           inner class FashionPicFontViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
               /**
                * Looked up once per holder, so rebinding reuses the view instead of searching the
                * tree again.
                */
               private val imageView: ImageView = itemView.findViewById(R.id.pic_font_item_imageview)
               private var selectedPosition: Int = -1

               fun bind(position: Int) {
               }
           }

        }

        /**
         * Mirrors FashionPicViewHolder but attaches a FashionColorAdapter to the same
         * recycler_content id in the colour layout.
         */
        inner class FashionColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {//所有DIY颜色

            init {
                val recyclerView = itemView.findViewById<RecyclerView?>(R.id.recycler_content)
                recyclerView?.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = FashionColorAdapter()
                }
            }

        }

        inner class FashionColorAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            override fun getItemCount(): Int {
                return 0
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Same smart-cast pattern as FashionPicAdapter: only FashionColorItemViewHolder
                // instances get bound.
                if(holder is FashionColorItemViewHolder){
                    holder.bind(position)
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // As in the picture adapter, viewType is ignored and every item inflates
                // fashion_font_pick_panel_color_item.
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fashion_font_pick_panel_color_item, parent, false)
                return FashionColorItemViewHolder(view)
            }

            inner class FashionColorItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
                private val imageView: ImageView = itemView.findViewById(R.id.color_item_imageview)
                private var selectedPosition: Int = -1

                fun bind(position: Int) {
                }
            }


        }

    }
}
