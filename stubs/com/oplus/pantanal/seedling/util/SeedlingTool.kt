// Stand-in for the maker's card-host SDK class SeedlingTool: sends card intents and card data to the system card host (here: broadcasts and the card object).
package com.oplus.pantanal.seedling.util

import android.content.Context
import android.content.Intent
import com.oplus.pantanal.seedling.bean.SeedlingCard
import com.oplus.pantanal.seedling.bean.SeedlingIntent
import com.oplus.pantanal.seedling.update.SeedlingCardOptions
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object SeedlingTool {
    const val ACTION_SEEDLING = "com.oplus.pantanal.seedling.action.SEEDLING_INTENT"
    const val EXTRA_ACTION = "seedling_action"
    const val EXTRA_FLAG = "seedling_flag"
    const val EXTRA_OPTIONS_GRADE = "seedling_grade"

    private val registered = ConcurrentHashMap<Context, Array<String>>()

    @JvmStatic
    fun registerResultCallBack(context: Context, referrals: Array<String>) {
        registered[context.applicationContext ?: context] = referrals
    }

    @JvmStatic
    fun unRegisterResultCallBack(context: Context) {
        registered.remove(context.applicationContext ?: context)
    }

    /** Hands the intent to the card host as a broadcast inside this package. */
    @JvmStatic
    fun sendSeedling(context: Context, intent: SeedlingIntent) {
        val broadcast = Intent(ACTION_SEEDLING)
            .setPackage(context.packageName)
            .putExtra(EXTRA_ACTION, intent.action)
            .putExtra(EXTRA_FLAG, intent.flag.name)
        context.sendBroadcast(broadcast)
    }

    @JvmStatic
    @JvmOverloads
    fun updateAllCardData(card: SeedlingCard, data: JSONObject, options: SeedlingCardOptions? = null) {
        val copy = JSONObject(data.toString())
        options?.let { copy.put(EXTRA_OPTIONS_GRADE, it.grade) }
        card.data = copy
    }
}
