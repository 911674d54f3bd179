/*
 * Shows the privacy statement dialogs supplied by IPreviewService and routes the user's choice to
 * a StatementListener. checkAndShowStatement is the entry point: when needed it shows the full
 * statement, whose agree button records every consent flag; exiting it falls back to the AI
 * statement, which records only the base agreement, and exiting that reaches the caller's onExit.
 * If no IPreviewService is registered, no dialog appears and the listener is never called.
 */
package com.oplus.wallpapers.core.ability.utils

import android.app.Activity
import android.content.DialogInterface
import android.view.KeyEvent
import com.garberex.appcompat.statement.COUIFullPageStatement
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.service.ServiceProvider

object PrivacyStatementUtil {

    interface StatementListener {
        fun onAgree()
        fun onExit()
    }

    /**
     * Agreeing here stores only the base statement flag and reports the basic-function option.
     */
    private class BasicFunctionStatementListener(
        private val activity: Activity, private val listener: StatementListener
    ) : COUIFullPageStatement.f {
        override fun onBottomButtonClick() {
            StatementUtils.setStatementAgreed(activity)
            StatisticsUtils.reportPrivacyAgree(StatisticsUtils.PrivacyAgreeOptions.USE_BASIC_FUNCTION)
            listener.onAgree()
        }

        override fun onExitButtonClick() {
            listener.onExit()
        }

    }

    /**
     * Agreeing here stores the base, AI, system download and wallpaper download flags before
     * reporting and notifying.
     */
    private class AgreeAndUseStatementListener(
        private val activity: Activity, private val listener: StatementListener
    ) : COUIFullPageStatement.f {
        override fun onBottomButtonClick() {
            StatementUtils.setStatementAgreed(activity)
            StatementUtils.setAiStatementAgreed(activity)
            StatementUtils.setSystemDownloadOpen(activity)
            StatementUtils.setWallpaperDownloadStatementAgreed(activity)
            StatisticsUtils.reportPrivacyAgree(StatisticsUtils.PrivacyAgreeOptions.AGREE_AND_USE)
            listener.onAgree()
        }

        override fun onExitButtonClick() {
            listener.onExit()
        }
    }

    /**
     * Wraps the caller's listener so that leaving the full statement opens the AI statement with
     * the unwrapped listener; agreeing passes straight through.
     */
    private class RetryStatementListener(
        private val listener: StatementListener, private val activity: Activity
    ) : StatementListener {
        override fun onAgree() {
            listener.onAgree()
        }

        override fun onExit() {
            showAIStatement(activity, listener)
        }
    }

    private fun onStatementKey(
        listener: StatementListener, di: DialogInterface, keyCode: Int, event: KeyEvent
    ): Boolean {
        // Back is consumed on both key down and key up, but onExit runs only on ACTION_UP, so one
        // press exits once; other keys fall through to the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) {
                listener.onExit()
            }
            return true
        }
        return false
    }

    fun showAIStatement(activity: Activity, listener: StatementListener) {
        val previewService = ServiceProvider.getService(IPreviewService::class.java)
        // This dialog gets no key listener, unlike the one in showStatement.
        previewService
            ?.createAIStatementView(activity, BasicFunctionStatementListener(activity, listener), false)
            ?.show()
    }

    fun showStatement(activity: Activity, listener: StatementListener) {
        val previewService = ServiceProvider.getService(IPreviewService::class.java)
        previewService
            ?.createStatementView(activity, AgreeAndUseStatementListener(activity, listener), false)
            ?.apply {
                this.setOnKeyListener { di, i, event ->
                    onStatementKey(
                        listener, di, i, event
                    )
                }
            }?.show()
    }

    fun checkAndShowStatement(activity: Activity, listener: StatementListener) {
        val retryListener = RetryStatementListener(listener, activity)
        if (StatementUtils.isStatementAgreed(activity)) {
            // Users who already agreed still see the statement again while isVersionAtMost35 holds
            // and the AI statement has not been clicked.
            if (StatementUtils.isVersionAtMost35(activity) && !StatementUtils.isAiStatementClicked(
                    activity
                )
            ) {
                // 满足版本条件且 AI 声明尚未点击时重新弹窗
                showStatement(activity, retryListener)
            } else {
                listener.onAgree()
            }
        } else {
            showStatement(activity, retryListener)
        }
    }
}
