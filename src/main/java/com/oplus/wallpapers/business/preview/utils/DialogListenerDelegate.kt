/*
 * Routes a dialog's key, click and show callbacks through nullable fields that are cleared when
 * the dialog's window detaches, so after that the delegate no longer holds the real listeners.
 * Create it with wrap, install it on the dialog, then call bindTo.
 */
package com.oplus.wallpapers.business.preview.utils

import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.ViewTreeObserver

/**
 * 分离对话框点击事件和显示事件监听代理
 * **/
class DialogListenerDelegate private constructor(private var keyListener: DialogInterface.OnKeyListener?) :
    DialogInterface.OnClickListener, DialogInterface.OnKeyListener, DialogInterface.OnShowListener {

    companion object {
        fun wrap(delegate: DialogInterface.OnKeyListener): DialogListenerDelegate {
            return DialogListenerDelegate(delegate)
        }
    }

    private var clickListener: DialogInterface.OnClickListener? = null
    private var showListener: DialogInterface.OnShowListener? = null

    /**
     * If the dialog has no window or decor view yet, nothing is registered and the listeners are
     * never cleared.
     */
    fun bindTo(dialog: Dialog) {
        val radio = dialog.window?.decorView?.viewTreeObserver
        radio?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {
                Unit
            }

            override fun onWindowDetached() {
                clickListener = null
                keyListener = null
                showListener = null
            }
        })
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        clickListener?.onClick(dialog, which)
    }

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // After detach, or when no key listener is set, key events are reported as unhandled.
        return keyListener?.onKey(dialog, keyCode, event) ?: false
    }

    override fun onShow(dialogInterface: DialogInterface) {
        showListener?.onShow(dialogInterface)
    }
}
