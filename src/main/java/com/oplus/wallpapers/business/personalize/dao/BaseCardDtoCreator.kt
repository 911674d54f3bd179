/*
 * Shared base for the card creators. It builds a CardDto subclass by reflection from an item's
 * title, colour, image style and drawable name, and it picks a launchable Intent for a card.
 * Subclasses receive a context and an item, call findIntent during setup, and call createCard from
 * their getSettings. Drawable and string names are looked up as resources in the app's own
 * package, so a name with no matching resource gives no icon or an empty title. findIntent runs
 * the item's intent entries through resolveIntent and keeps the first non-null result.
 */
package com.oplus.wallpapers.business.personalize.dao

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.oplus.wallpapers.business.personalize.bean.CardDto
import com.oplus.wallpapers.business.personalize.bean.UxConfigEntity
import com.oplus.wallpapers.business.personalize.bean.UxIntentEntity
import com.oplus.wallpapers.business.personalize.controller.BaseCropIntentController as UxAbstractViewController
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.utils.IntentUtil
import com.oplus.wallpapers.rely.utils.LogUtils

abstract class BaseCardDtoCreator(
    protected val context: Context,
    protected val item: UxConfigEntity.Item
) : PersonalizeDataSource {

    /**
     * Delegates to the PersonalizeDataSource default; several subclasses override it with their
     * own checks.
     */
    override fun isEnabled(): Boolean = super.isEnabled()

    fun createCard(
        context: Context,
        title: String?,
        item: UxConfigEntity.Item,
        dtoClass: Class<*>
    ): CardDto {
        // getIdentifier returns 0 for an unknown name and -1 marks a missing name; both fail the
        // id > 0 check below, so the card gets a null icon.
        val id = if (item.drawable?.isNotEmpty() == true) {
            context.resources.getIdentifier(item.drawable, "drawable", context.packageName)
        } else -1

        // An explicit title wins even when it is empty; only a null title falls back to the item's
        // string resource name.
        val titleStr = title ?: resolveTitle(context, item.title)
        LogUtils.logDebug("CardDtoCreatorBase", "card title: $title, $titleStr")
        // dtoClass must declare a (String, String, int) constructor taking title, title colour and
        // image style; otherwise getDeclaredConstructor throws NoSuchMethodException, which is not
        // caught here.
        val ctor = dtoClass.getDeclaredConstructor(
            String::class.java, String::class.java, Int::class.java
        )
        return (ctor.newInstance(titleStr, item.titleColor, item.imageStyle) as CardDto)
            .apply { icon = if (id > 0) context.getDrawable(id) else null }
    }

    /**
     * Treats title as a string resource name in the app package. A null, empty or unknown name
     * gives an empty string rather than null; for example, a name with no resource makes
     * getIdentifier return 0, so the result is "".
     */
    fun resolveTitle(context: Context, title: String?): String {
        return title?.takeIf { it.isNotEmpty() }?.let {
            @SuppressLint("DiscouragedApi")
            val idRes = context.resources.getIdentifier(it, "string", context.packageName)
            if (idRes > 0) context.getString(idRes) else ""
        } ?: ""
    }

    /**
     * 解析Intent,判断Intent是否合法
     */
    private fun resolveIntent(
        uxIntent: UxIntentEntity?,
        copyIntent: Intent?,
        srcIntent: Intent
    ): Intent? {
        // With neither an entry nor a copy there is nothing to resolve.
        if (uxIntent == null && copyIntent == null) return null

        var targetIntent: Intent? = null
        // Cases are: an entry but no copy gives a fresh Intent filled by the entry; a copy equal
        // to the source with an entry gives the entry applied to the copy; a copy differing from
        // the source gives the copy itself; a copy equal to the source without an entry gives
        // null.
        when {
            uxIntent != null && copyIntent == null -> {
                targetIntent = uxIntent.toIntent(Intent())
            }

            else -> {
                // Equality is judged by the printed form, so two intents that print the same count
                // as equal.
                val isEqual = copyIntent.toString() == srcIntent.toString()
                targetIntent = when {
                    uxIntent != null && isEqual -> uxIntent.toIntent(copyIntent)
                    // A copy that differs from the source is returned unchecked
                    !isEqual -> return copyIntent
                    else -> null
                }
            }
        }

        // Only intents that IntentUtil reports as available in the app scope are returned from
        // this path.
        return targetIntent?.takeIf {
            IntentUtil.isIntentAvailable(AbsWallpapersApp.appScope, it)
        }
    }

    /**
     * 查找合法的Intent
     */
    fun findIntent(
        uxInteral: List<UxIntentEntity>?,
        controller: UxAbstractViewController
    ): Intent? {
        val intent = controller.intent
        // The copy takes on the source intent's extras before it is compared with the source and
        // possibly returned in its place.
        val copyIntent = controller.copyIntent()?.also { it.putExtras(intent) }

        return when {
            // Without entries, only the copy can yield an intent.
            uxInteral.isNullOrEmpty() -> resolveIntent(null, copyIntent, intent)
            else -> {
                // Entries are tried in list order and the first non-null result wins; the method
                // returns null if none resolves.
                for (uxIntent in uxInteral) {
                    val target = resolveIntent(uxIntent, copyIntent, intent)
                    if (target != null) return target
                }
                null
            }
        }
    }
}
