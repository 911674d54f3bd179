// Stand-in for the maker's UI library class COUIBottomSheetDialogFragment: a Material BottomSheetDialogFragment showing COUIPanelFragment pages in a COUIBottomSheetDialog.
package com.garberex.appcompat.panel

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class COUIBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /** Told when the panel dialog is dismissed. */
    fun interface g {
        fun a()
    }

    private var showInMaxHeight = false
    private var mainPanel: COUIPanelFragment? = null
    private var dismissListener: g? = null
    private val containerId = View.generateViewId()

    /** Shows the panel at full height when true; set before show(). */
    fun v(isShowInMaxHeight: Boolean) {
        showInMaxHeight = isShowInMaxHeight
    }

    /** First page of the panel; set before show(). */
    fun w(panelFragment: COUIPanelFragment?) {
        mainPanel = panelFragment
    }

    /** Listener told when the panel is dismissed. */
    fun x(listener: g?) {
        dismissListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        COUIBottomSheetDialog(requireContext(), theme).apply {
            Q2(showInMaxHeight)
            // Each page (COUIPanelFragment) draws its own drag handle.
            e1().dragView.visibility = View.GONE
            setOnKeyListener { dialog, keyCode, event -> onDialogKey(dialog, keyCode, event) }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = containerId }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val panel = mainPanel
        if (savedInstanceState == null && panel != null) {
            childFragmentManager.beginTransaction().replace(containerId, panel).commitNow()
        }
    }

    override fun onStart() {
        super.onStart()
        currentPanel()?.onShow(childFragmentManager.backStackEntryCount == 0)
    }

    private fun currentPanel(): COUIPanelFragment? = childFragmentManager.findFragmentById(containerId) as? COUIPanelFragment

    private fun onDialogKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        val panel = currentPanel()
        panel?.dialogOnKeyListener?.let { return it.onKey(dialog, keyCode, event) }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            val backListener = panel?.onBackInvokedLocalListener
            if (backListener != null) backListener.run() else m()
            return true
        }
        return false
    }

    /** Shows [panelFragment] as the next page; back returns to the previous one. */
    fun replacePanelFragment(panelFragment: COUIPanelFragment) {
        childFragmentManager.beginTransaction()
            .replace(containerId, panelFragment)
            .addToBackStack(null)
            .commit()
        childFragmentManager.executePendingTransactions()
        panelFragment.onShow(false)
    }

    /** Back: returns to the previous page, or dismisses the panel on the first one. */
    fun m() {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStackImmediate()
            currentPanel()?.onShow(childFragmentManager.backStackEntryCount == 0)
        } else {
            dismiss()
        }
    }

    /** Lays the panel out again for the current screen size. */
    fun n(animate: Boolean) {
        (dialog as? COUIBottomSheetDialog)?.O2(true, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.a()
    }
}
