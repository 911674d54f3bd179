// Stand-in for the maker's UI library popup menu item q: a title with checked and enabled flags, made with the builder q.a_2.
package com.garberex.appcompat.poplist

class q(val title: String?, val isChecked: Boolean, val isEnabled: Boolean) {

    /** Builder; one builder may make several items, each taken with x(). */
    class a_2 {
        private var title: String? = null
        private var checked = false
        private var enabled = true

        fun H(title: String?): a_2 = apply { this.title = title }

        fun D(checked: Boolean): a_2 = apply { this.checked = checked }

        fun E(enabled: Boolean): a_2 = apply { this.enabled = enabled }

        fun x(): q = q(title, checked, enabled)
    }

    override fun toString(): String = title.orEmpty()
}
