/*
 * Builds a privacy settings screen from one of two preference XML resources, chosen by a device
 * check, and sends each preference tap to an activity. The withdraw entry opens a dialog whose
 * message holds two clickable phrases made by SpannableLinkBuilder, and each phrase opens the same
 * page as a matching list entry. Choosing to withdraw disables the entry, stores 0 under two
 * statement keys and reports the choice. onResume turns the entry back on while StatementUtils
 * reports either statement agreed. withdrawPreference is set only in the default-enabled branch,
 * so in the other layout every call made through it does nothing.
 */
package com.oplus.wallpapers.privacypolicy

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUIPreferenceWithAppbarFragment
import com.garberex.appcompat.statement.a_2
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.core.data.model.bean.WallpaperSetInfo
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils.PrivacySettingsOptions
import com.oplus.wallpapers.core.data.utils.StatisticsUtils.PrivacySettingsType
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil
import com.oplus.wallpapers.systemwallpaper.SystemWallpaperActivity

class PrivacyPolicySelectFragment : COUIPreferenceWithAppbarFragment() {

    /**
     * Stays null when the export layout is loaded, which skips the enable updates in onResume and
     * in the withdraw handler.
     */
    private var withdrawPreference: COUIPreference? = null
    /**
     * Kept so the message view can be reached after the dialog is shown.
     */
    private var withdrawDialog: AlertDialog? = null

    override fun e(): String =
        getString(R.string.wallpaper_privacy_compliance_settings)

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        if (DeviceUtils.isEnabledByDefault()) {
            addPreferencesFromResource(R.xml.privacy_policy_select)
            withdrawPreference = findPreference("withdraw_policy") as COUIPreference?
            val colorStateList = requireContext().let {
                ContextCompat.getColorStateList(
                    it,
                    R.color.title_color
                )
            }
            withdrawPreference?.z(colorStateList)
        } else {
            addPreferencesFromResource(R.xml.privacy_policy_select_export)
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // Kotlin's nullable equals returns false for a preference with no key, so such a
        // preference falls through to the when and reaches its else branch.
        if (preference.key.equals("withdraw_policy")) {
            // pos and listeners are parallel lists, so the listener at index i handles the phrase
            // at index i. The phrases must be the same strings that are formatted into the message
            // so they can be found in it.
            val pos: MutableList<String> = ArrayList()
            pos.add(getString(R.string.wallpaper_privacy_compliance_privacy_policy))
            pos.add(getString(R.string.third_party_info_sharing_list_title))
            val listeners: MutableList<SpannableLinkBuilder.SpanClickListener> = ArrayList()
            listeners.add(object : SpannableLinkBuilder.SpanClickListener {
                override fun onSpanClick() {
                    // Flag 1 is the same flag the user_agreement entry sends.
                    val it = Intent(context, PrivacyPolicyActivity::class.java)
                    it.putExtra("flag", 1)
                    startActivity(it)
                }
            })
            listeners.add(object : SpannableLinkBuilder.SpanClickListener {
                override fun onSpanClick() {
                    // Flag 2 is the same flag the personal_info_protect entry sends.
                    val it = Intent(context, PrivacyPolicyActivity::class.java)
                    it.putExtra("flag", 2)
                    startActivity(it)
                }
            })
            context?.let {
                val builder = COUIAlertDialogBuilder(it)
                // The message is the notice, a newline, then the details text with both titles
                // substituted, so each phrase in pos appears in the message.
                val sb = buildString {
                    append(getString(R.string.wallpaper_privacy_compliance_withdraw_notice))
                    append("\n")
                    append(
                        getString(
                            R.string.wallpaper_privacy_compliance_details_repeated,
                            getString(R.string.wallpaper_privacy_compliance_privacy_policy),
                            getString(R.string.third_party_info_sharing_list_title)
                        )
                    )
                }
                builder.setTitle(R.string.wallpaper_privacy_compliance_withdraw_consent)
                // The positive button keeps consent and only reports the choice; the negative
                // button is the one that withdraws.
                builder.setPositiveButton(R.string.wallpaper_privacy_compliance_not_withdraw) { _, _ ->
                    StatisticsUtils.reportPrivacySettings(
                        PrivacySettingsType.WITHDRAW_POLICY,
                        PrivacySettingsOptions.NOT_WITHDRAW
                    )
                }
                // The entry stays disabled until onResume finds a statement agreed again.
                builder.setNegativeButton(R.string.wallpaper_privacy_compliance_withdraw) { _, _ ->
                    withdrawPreference?.isEnabled = false
                    SharedPrefsUtil.putInt(builder.context, "agree_ai_statement", 0)
                    SharedPrefsUtil.putInt(requireContext(), "agree_wallpaper_download_statement", 0)
                    StatisticsUtils.reportPrivacySettings(
                        PrivacySettingsType.WITHDRAW_POLICY,
                        PrivacySettingsOptions.WITHDRAW
                    )
                }
                builder.setMessage(
                    SpannableLinkBuilder.buildClickableText(
                        builder.context, sb, pos, listeners
                    )
                )
                withdrawDialog = builder.show()
            }
            // The lookup comes after show() so that the dialog's views exist.
            withdrawDialog?.findViewById<TextView>(android.R.id.message)?.movementMethod = a_2
            return true
        }
        when (preference.key) {
            "action_settings" -> {
                // Started for a result with request code 3 from the hosting activity, which is
                // cast to ComponentActivity.
                SystemWallpaperActivity.showForResult(
                    context as ComponentActivity,
                    WallpaperSetInfo.Category.SETTING_DOWN,
                    3
                )
                return true
            }
            "user_agreement" -> {
                val intent = Intent(context, PrivacyPolicyActivity::class.java)
                intent.putExtra("flag", 1)
                startActivity(intent)
                return true
            }
            "collect_personal_info_list" -> {
                // This is the only branch that targets PersonalInformationSelectActivity rather
                // than PrivacyPolicyActivity.
                val intent = Intent(context, PersonalInformationSelectActivity::class.java)
                intent.putExtra("flag", 4)
                startActivity(intent)
                return true
            }
            "personal_info_protect" -> {
                val intent = Intent(context, PrivacyPolicyActivity::class.java)
                intent.putExtra("flag", 2)
                startActivity(intent)
                return true
            }
            "third_party_share_info_list" -> {
                val intent = Intent(context, PrivacyPolicyActivity::class.java)
                intent.putExtra("flag", 4)
                startActivity(intent)
                return true
            }

            else -> {
                // Any other key, including a missing one, opens the same page as user_agreement.
                val intent = Intent(context, PrivacyPolicyActivity::class.java)
                intent.putExtra("flag", 1)
                startActivity(intent)
                return true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The state is recomputed on every resume, so consent given elsewhere re-enables the
        // entry. When there is no context, both checks compare null to true, so the entry is
        // disabled.
        withdrawPreference?.let {
            it.isEnabled =
                (context?.let { context -> StatementUtils.isAiStatementAgreed(context) } == true
                        || context?.let { context ->
                    StatementUtils.isWallpaperDownloadStatementAgreed(
                        context
                    )
                } == true)
        }
    }

}
