/*
 * Reads the "statement agreed" flag from the private preference file personalise_app_sp through
 * one process-wide instance; a missing key reads as false.
 */
package com.oplus.wallpapers.business.personalize.utils

import android.content.Context
import android.content.SharedPreferences

class AppStatementPrefs private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("personalise_app_sp", Context.MODE_PRIVATE)

    fun isStatementAgreed(): Boolean {
        return preferences.getBoolean("key_app_statement_agree", false);
    }

    companion object {

        @Volatile
        private var instance: AppStatementPrefs? = null

        /**
         * Double-checked locking: the volatile field is read without the lock, then checked again
         * inside it so only one instance is built; later contexts are ignored.
         */
        fun getOrCreate(context: Context): AppStatementPrefs {

            return instance ?: synchronized(this) {
                instance ?: AppStatementPrefs(context).also { instance = it }
            }

        }

    }
}
