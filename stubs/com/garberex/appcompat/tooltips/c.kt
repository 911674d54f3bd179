// Stand-in for the maker's UI library tooltip content c: title, icon, text and button label, made with the builder c.b_2.
package com.garberex.appcompat.tooltips

class c private constructor(
    val title: CharSequence?,
    val iconRes: Int,
    val content: CharSequence?,
    val buttonText: CharSequence?
) {

    class b_2 {
        private var title: CharSequence? = null
        private var iconRes = 0
        private var content: CharSequence? = null
        private var buttonText: CharSequence? = null

        fun k(title: CharSequence?): b_2 = apply { this.title = title }

        fun h(iconRes: Int): b_2 = apply { this.iconRes = iconRes }

        fun i(content: CharSequence?): b_2 = apply { this.content = content }

        fun j(buttonText: CharSequence?): b_2 = apply { this.buttonText = buttonText }

        fun g(): c = c(title, iconRes, content, buttonText)
    }

    companion object {
        @JvmStatic
        fun b(): b_2 = b_2()
    }
}
