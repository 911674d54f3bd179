// Stand-in for the maker's card-host SDK class SeedlingCardWidgetProvider: the provider the card host calls; host calls arrive through call().
package com.oplus.pantanal.seedling

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.oplus.pantanal.seedling.bean.SeedlingCard
import java.util.concurrent.ConcurrentHashMap

abstract class SeedlingCardWidgetProvider : ContentProvider() {
    private val cards = ConcurrentHashMap<String, SeedlingCard>()

    abstract fun onCardCreate(context: Context, card: SeedlingCard)
    abstract fun onCardObserve(context: Context, cards: List<SeedlingCard>)
    abstract fun onShow(context: Context, card: SeedlingCard)
    abstract fun onHide(context: Context, card: SeedlingCard)
    abstract fun onDestroy(context: Context, card: SeedlingCard)
    abstract fun onSubscribed(context: Context, card: SeedlingCard)
    abstract fun onUnSubscribed(context: Context, card: SeedlingCard)
    abstract fun onUpdateData(context: Context, card: SeedlingCard, data: Bundle)

    override fun onCreate(): Boolean = true

    /** Host life-cycle calls name the card in the extras ("cardId"); the answer carries the card's data. */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val context = context ?: return null
        val cardId = extras?.getString(KEY_CARD_ID) ?: arg ?: DEFAULT_CARD
        val card = cards.getOrPut(cardId) { SeedlingCard(cardId) }
        when (method) {
            METHOD_CREATE -> onCardCreate(context, card)
            METHOD_OBSERVE -> onCardObserve(context, cards.values.toList())
            METHOD_SHOW -> onShow(context, card)
            METHOD_HIDE -> onHide(context, card)
            METHOD_SUBSCRIBED -> onSubscribed(context, card)
            METHOD_UNSUBSCRIBED -> onUnSubscribed(context, card)
            METHOD_UPDATE -> onUpdateData(context, card, extras ?: Bundle())
            METHOD_DESTROY -> {
                onDestroy(context, card)
                cards.remove(cardId)
            }
        }
        return Bundle().apply { putString(KEY_CARD_DATA, card.data?.toString()) }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        const val KEY_CARD_ID = "cardId"
        const val KEY_CARD_DATA = "cardData"
        const val DEFAULT_CARD = "default"
        const val METHOD_CREATE = "onCardCreate"
        const val METHOD_OBSERVE = "onCardObserve"
        const val METHOD_SHOW = "onShow"
        const val METHOD_HIDE = "onHide"
        const val METHOD_DESTROY = "onDestroy"
        const val METHOD_SUBSCRIBED = "onSubscribed"
        const val METHOD_UNSUBSCRIBED = "onUnSubscribed"
        const val METHOD_UPDATE = "onUpdateData"
    }
}
