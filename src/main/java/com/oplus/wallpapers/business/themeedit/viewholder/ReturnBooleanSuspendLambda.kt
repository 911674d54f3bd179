/*
 * invokeBoolean is a suspend function that returns its argument unchanged and never suspends.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

class ReturnBooleanSuspendLambda {
    suspend fun invokeBoolean(value: Boolean): Boolean {
        return value
    }
}
