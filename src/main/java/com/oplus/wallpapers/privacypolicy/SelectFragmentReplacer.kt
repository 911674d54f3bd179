/*
 * Stateless singleton transaction body that replaces whatever occupies the rootView container with
 * a new PrivacyPolicySelectFragment; invoke just delegates to replaceWithSelectFragment.
 */
package com.oplus.wallpapers.privacypolicy

import androidx.fragment.app.FragmentTransaction
import com.oplus.wallpapers.business.personalize.R

internal object SelectFragmentReplacer : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        replaceWithSelectFragment(transaction)
    }

    fun replaceWithSelectFragment(transaction: FragmentTransaction) {
        transaction.replace(R.id.rootView, PrivacyPolicySelectFragment())
    }
}
