/*
 * Adds a FragmentManager extension that opens a transaction, applies the caller's edits, then
 * commits it, with or without allowing state loss.
 */
package com.oplus.wallpapers.privacypolicy

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

fun FragmentManager.inTransaction(
    allowStateLoss: Boolean = false,
    body: FragmentTransaction.() -> Unit
) {
    val transaction = beginTransaction()
    transaction.body()
    if (allowStateLoss) {
        transaction.commitAllowingStateLoss()
    } else {
        transaction.commit()
    }
}
