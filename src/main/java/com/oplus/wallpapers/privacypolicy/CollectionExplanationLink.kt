/*
 * Builds the collection explanation paragraph from two localized fragments inserted into a format
 * string. The result goes through f.a with the TextView, then e is applied to the third-party
 * fragment and g to the explanation fragment. g also receives a click action that starts
 * PersonalInformationSelectActivity.
 */
package com.oplus.wallpapers.privacypolicy

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garberex.appcompat.privacypolicy.e
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

/**
 * Job: 收集说明
 *
 */
class CollectionExplanationLink(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {

    /**
     * 构建收集说明文本
     */
    internal fun buildCollectionExplanation(body: TextView): CharSequence {
        // Each fragment is fetched once and reused, so the exact text placed in the sentence is
        // the text later passed to e and g.
        val explanation = activity.getString(R.string.wallpaper_personal_info_policy_collection_explanation)
        val thirdPartyInfo = activity.getString(R.string.wallpaper_personal_info_policy_third_party_info)
        // The explanation is the first format argument and the third-party text the second, so the
        // template's placeholders must follow that order.
        var combined: e = f.a(
            activity.getString(
                R.string.wallpaper_personal_info_policy_collection_usage_info,
                explanation,
                thirdPartyInfo
            ),
            body
        )

        // The value returned by e replaces combined, so g below is called on that returned value,
        // not on the result of f.a.
        combined = combined.e(thirdPartyInfo)
        // 点击收集说明时打开个人信息选择页
        return combined.g(explanation) {
            openPersonalInfoSelect(activity, body,it)
        }
    }

    private fun openPersonalInfoSelect(activity: PrivacyPolicyActivity, body: TextView, view: View) {
        // The Intent is built from the TextView's context, but the activity passed in starts it.
        val intent = Intent(body.context, PersonalInformationSelectActivity::class.java)
        intent.putExtra("flag", 4)
        activity.startActivity(intent)
    }

    override fun invoke(textView: TextView): CharSequence {
        return buildCollectionExplanation(textView)
    }

}
