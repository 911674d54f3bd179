/*
 * Shows one of several long legal texts on one screen, chosen in onCreate from the integer "flag"
 * intent extra: a user agreement, a privacy policy in two variants, or a third-party sharing list.
 * Each build method finds the COUIPrivacyPolicyView by id and hands privacyPolicyView.o a fixed
 * run of blocks, each made from small per-paragraph classes built with the activity. DeviceUtils
 * brand checks and isEnabledByDefault pick one variant of each device-specific paragraph. The
 * build methods need setContentView to have run first, so onCreate calls them only after the
 * layout is set. collectText and getPolicyText walk the finished view tree back into plain text,
 * and getStatusBarHeight supplies the top padding for the coordinator.
 */
package com.oplus.wallpapers.privacypolicy

import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.text.Layout
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.garberex.appcompat.baseview.base.COUIBaseActivity
import com.garberex.appcompat.privacypolicy.COUIPrivacyPolicyView
import com.garberex.appcompat.privacypolicy.b
import com.garberex.appcompat.privacypolicy.c
import com.garberex.appcompat.privacypolicy.o
import com.garberex.appcompat.privacypolicy.p
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils

/**
 * Holds no fields of its own. Every method finds its views again by id, so anything that touches
 * privacy_policy, toolbar, scrollview or coordinator only works once onCreate has called
 * setContentView.
 */
class PrivacyPolicyActivity : COUIBaseActivity() {

    /**
     * onCreate runs this only for flag 4. It makes three calls to privacyPolicyView.o: the first
     * two pass one entry each and the third passes thirteen. None of them depends on brand or
     * region, so every device gets the same list.
     */
    private fun buildThirdPartySharingSections() {
        // The lookup result is not null-checked. If the layout lacked this id, the failure would
        // appear as a NullPointerException at the first privacyPolicyView.o call, not at this
        // line.
        val privacyPolicyView = findViewById<COUIPrivacyPolicyView>(R.id.privacy_policy)

        privacyPolicyView.o {
            b(ThirdPartyListIntroText(this@PrivacyPolicyActivity))
        }

        privacyPolicyView.o {
            b(ThirdPartyListNoticeText(this@PrivacyPolicyActivity))
        }

        // Thirteen entries go into one block in the written order, and each is built with the
        // activity as its only argument.
        privacyPolicyView.o {
            b(SharingItemsTitle(this@PrivacyPolicyActivity))
            b(CompanyNameText(this@PrivacyPolicyActivity))
            b(ProductTypeText(this@PrivacyPolicyActivity))
            b(FunctionText(this@PrivacyPolicyActivity))
            b(ThirdPartyListEntry5Text(this@PrivacyPolicyActivity))
            b(ThirdPartyListEntry6Text(this@PrivacyPolicyActivity))
            b(CollectedInfoText(this@PrivacyPolicyActivity))
            b(PermissionsText(this@PrivacyPolicyActivity))
            b(PrivacyPolicyLinkText(this@PrivacyPolicyActivity))
            b(ContactInfoLinkText(this@PrivacyPolicyActivity))
            b(ModelNameText(this@PrivacyPolicyActivity))
            b(OsTypeText(this@PrivacyPolicyActivity))
            b(RecordNumberText(this@PrivacyPolicyActivity))
        }
    }

    /**
     * The default path: onCreate runs it for flag 1 and for any flag it does not recognise,
     * including a missing extra read as -1. It makes eighteen lambda calls to privacyPolicyView.o
     * and ends with one call that passes BoldBodySection.
     */
    private fun buildUserAgreementSections() {
        val privacyPolicyView = findViewById<COUIPrivacyPolicyView>(R.id.privacy_policy)

        // Section 1 (no heading)
        privacyPolicyView.o {
            b(UserAgreementUpdatedText(this@PrivacyPolicyActivity))
        }

        // Section 2 (no heading)
        privacyPolicyView.o {
            // The exact lower-case brand string is checked first, then the second DeviceUtils
            // brand predicate, then the fallback. A device that would pass both checks therefore
            // gets the first body, and exactly one of the three bodies is passed per device.
            when {
                DeviceUtils.getSystemExtBrand() == "oneplus" -> {
                    b(OnePlusAgreementBody(this@PrivacyPolicyActivity))
                }

                DeviceUtils.isRealmeBrand() -> {
                    b(RealmeAgreementBody(this@PrivacyPolicyActivity))
                }

                else -> {
                    b(OppoAgreementBody(this@PrivacyPolicyActivity))
                }
            }
        }

        // Section 3 (no heading)
        privacyPolicyView.o {
            // Sections 1 to 5 pass no p entry, so none of them has a title entry; the
            // title-bearing pattern starts at section 6.
            b(DownloadInstallUseBody(this@PrivacyPolicyActivity))
        }

        // Section 4 (no heading)
        privacyPolicyView.o {
            // A bound reference to getMinorAge is passed here, not the MinorAgeText instance. The
            // instance is created at this point and captured by the reference.
            c(MinorAgeText(this@PrivacyPolicyActivity)::getMinorAge)
        }

        // Section 5 (no heading)
        privacyPolicyView.o {
            // Same pattern as section 4: the NonChinaUserText instance is created now and only its
            // bound getter is handed on, this time through b.
            b(NonChinaUserText(this@PrivacyPolicyActivity)::getNonChinaUserText)
        }

        // Section 6
        privacyPolicyView.o {
            p(AboutServiceTitleLambda(this@PrivacyPolicyActivity))
            // isEnabledByDefault picks between two entry lists under the same title. The true
            // branch passes nine entries, including a login-required item, which moves the AI and
            // update items to about-service numbers 3 and 4. The false branch passes eight
            // entries, with those items as 2 and 3.
            if (DeviceUtils.isEnabledByDefault()) {
                b(ServiceFunctionAboutService1AltLambda(this@PrivacyPolicyActivity))
                b(ServiceFunction1TextAltLambda(this@PrivacyPolicyActivity))
                b(ServiceFunction2TextAltLambda(this@PrivacyPolicyActivity))
                b(ServiceFunction3TextAltLambda(this@PrivacyPolicyActivity))
                b(ServiceFunction4TextAltLambda(this@PrivacyPolicyActivity))
                b(ServiceFunction5TextAltLambda(this@PrivacyPolicyActivity))
                b(LoginRequiredAboutService2Lambda(this@PrivacyPolicyActivity))
                b(AiFunctionsAboutService3Lambda(this@PrivacyPolicyActivity))
                b(ServiceUpdatesAboutService4Lambda(this@PrivacyPolicyActivity))
            } else {
                b(ServiceFunctionAboutService1Lambda(this@PrivacyPolicyActivity))
                b(ServiceFunction1TextLambda(this@PrivacyPolicyActivity))
                b(ServiceFunction2TextLambda(this@PrivacyPolicyActivity))
                b(ServiceFunction3TextLambda(this@PrivacyPolicyActivity))
                b(ServiceFunction4TextLambda(this@PrivacyPolicyActivity))
                b(ServiceFunction5TextLambda(this@PrivacyPolicyActivity))
                b(AiFunctionsAboutService2Lambda(this@PrivacyPolicyActivity))
                b(ServiceUpdatesAboutService3Lambda(this@PrivacyPolicyActivity))
            }
        }

        // Section 7
        privacyPolicyView.o {
            p(UserAgreementAccessServiceTitle(this@PrivacyPolicyActivity))
            b(UserAgreementLicense(this@PrivacyPolicyActivity))
            b(UserAgreementOpenSource(this@PrivacyPolicyActivity))
        }

        // Section 8
        privacyPolicyView.o {
            p(ThirdPartyServiceTitle(this@PrivacyPolicyActivity))
            c(ThirdPartyUseText(this@PrivacyPolicyActivity))
            c(ThirdPartyResponsibilityText(this@PrivacyPolicyActivity))
            c(ThirdPartyDisputesSpan(this@PrivacyPolicyActivity))
        }

        // Section 9
        privacyPolicyView.o {
            // Thirty-one entries follow the title in this block, all passed through c. Their order
            // is the order of the numbered names: rules 1 to 25, then subsections 42 to 46.
            p(UsageSpecificationsTitle(this@PrivacyPolicyActivity))
            c(BoldCopywriterIntroText(this@PrivacyPolicyActivity))
            c(BoldRule1Text(this@PrivacyPolicyActivity))
            c(Rule2Span(this@PrivacyPolicyActivity))
            c(Rule3Span(this@PrivacyPolicyActivity))
            c(Rule4Span(this@PrivacyPolicyActivity))
            c(Rule5Span(this@PrivacyPolicyActivity))
            c(BoldRule6Text(this@PrivacyPolicyActivity))
            c(BoldRule7Text(this@PrivacyPolicyActivity))
            c(Rule8Span(this@PrivacyPolicyActivity))
            c(Rule9Span(this@PrivacyPolicyActivity))
            c(Rule10Span(this@PrivacyPolicyActivity))
            c(Rule11Span(this@PrivacyPolicyActivity))
            c(Rule12Span(this@PrivacyPolicyActivity))
            c(BoldRule13Text(this@PrivacyPolicyActivity))
            c(BoldRule14Text(this@PrivacyPolicyActivity))
            c(BoldRule15Text(this@PrivacyPolicyActivity))
            c(BoldRule16Text(this@PrivacyPolicyActivity))
            c(BoldRule17Text(this@PrivacyPolicyActivity))
            c(BoldRule18Text(this@PrivacyPolicyActivity))
            c(BoldRule19Text(this@PrivacyPolicyActivity))
            c(BoldRule20Text(this@PrivacyPolicyActivity))
            c(BoldRule21Text(this@PrivacyPolicyActivity))
            c(BoldRule22Text(this@PrivacyPolicyActivity))
            c(BoldRule23Text(this@PrivacyPolicyActivity))
            c(BoldRule24Text(this@PrivacyPolicyActivity))
            c(BoldRule25Text(this@PrivacyPolicyActivity))
            c(BoldSection42Text(this@PrivacyPolicyActivity))
            c(BoldSection43Text(this@PrivacyPolicyActivity))
            c(BoldSection44Text(this@PrivacyPolicyActivity))
            c(BoldSection45Text(this@PrivacyPolicyActivity))
            c(BoldSection46Text(this@PrivacyPolicyActivity))
        }

        // Section 10
        privacyPolicyView.o {
            // Sections 10 to 12 pass their bodies mostly through b. Section 11 switches to c for
            // its second body, so the choice between b and c is made per entry here.
            p(UserAgreementSection5Title(this@PrivacyPolicyActivity))
            b(UserAgreementSection51Text(this@PrivacyPolicyActivity))
            b(UserAgreementSection52Text(this@PrivacyPolicyActivity))
        }

        // Section 11
        privacyPolicyView.o {
            p(UserAgreementSection6Title(this@PrivacyPolicyActivity))
            b(UserAgreementSection61Text(this@PrivacyPolicyActivity))
            c(UserAgreementSection62BoldText(this@PrivacyPolicyActivity))
        }

        // Section 12
        privacyPolicyView.o {
            p(UserAgreementSection7Title(this@PrivacyPolicyActivity))
            b(UserAgreementSectionFormattedText(this@PrivacyPolicyActivity))
        }

        // Section 13
        privacyPolicyView.o {
            // One title and eighteen entries, all passed through c: subsections 8.1 and 8.2, five
            // reason items, the 8.3 intro with five items, then 8.4 to 8.8.
            p(Section8TitleText(this@PrivacyPolicyActivity))
            c(Section81Text(this@PrivacyPolicyActivity))
            c(Section82Text(this@PrivacyPolicyActivity))
            c(Section821ReasonText(this@PrivacyPolicyActivity))
            c(Section822ReasonText(this@PrivacyPolicyActivity))
            c(Section823ReasonText(this@PrivacyPolicyActivity))
            c(Section824ReasonText(this@PrivacyPolicyActivity))
            c(Section825ReasonText(this@PrivacyPolicyActivity))
            c(Section83IntroText(this@PrivacyPolicyActivity))
            c(UserAgreementSection83Item1BoldText(this@PrivacyPolicyActivity))
            c(UserAgreementSection83Item2BoldText(this@PrivacyPolicyActivity))
            c(UserAgreementSection83Item3BoldText(this@PrivacyPolicyActivity))
            c(Section83Item4Text(this@PrivacyPolicyActivity))
            c(Section83Item5Text(this@PrivacyPolicyActivity))
            c(Section84Text(this@PrivacyPolicyActivity))
            c(Section85Text(this@PrivacyPolicyActivity))
            c(Section86Text(this@PrivacyPolicyActivity))
            c(Section87Text(this@PrivacyPolicyActivity))
            c(Section88Text(this@PrivacyPolicyActivity))
        }

        // Section 14
        privacyPolicyView.o {
            p(UserAgreementSection94(this@PrivacyPolicyActivity))
            b(UserAgreementSection9Title(this@PrivacyPolicyActivity))
            b(UserAgreementSection91Intro(this@PrivacyPolicyActivity))
            b(UserAgreementSection91Item1(this@PrivacyPolicyActivity))
            b(UserAgreementSection91Item2(this@PrivacyPolicyActivity))
            b(UserAgreementSection91Item3(this@PrivacyPolicyActivity))
            b(UserAgreementSection91Item4(this@PrivacyPolicyActivity))
            b(UserAgreementSection91Item5(this@PrivacyPolicyActivity))
            b(UserAgreementSection92(this@PrivacyPolicyActivity))
            b(UserAgreementSection93(this@PrivacyPolicyActivity))
        }

        // Section 15
        privacyPolicyView.o {
            p(UserAgreementSection10Title(this@PrivacyPolicyActivity))
            b(UserAgreementAgreeText(this@PrivacyPolicyActivity))
        }

        // Section 16
        privacyPolicyView.o {
            p(Section11Title(this@PrivacyPolicyActivity))
            b(Section11_1Text(this@PrivacyPolicyActivity))
            b(Section11_2Text(this@PrivacyPolicyActivity))
        }

        // Section 17
        privacyPolicyView.o {
            p(UserAgreementSectionTitle(this@PrivacyPolicyActivity))
            b(UserAgreementSection12Body(this@PrivacyPolicyActivity))
            b(UserAgreementSection12Point2Body(this@PrivacyPolicyActivity))
            b(UserAgreementSection12Point3Body(this@PrivacyPolicyActivity))
        }

        // Section 18
        privacyPolicyView.o {
            // Six contact bodies exist and exactly one is used. isEnabledByDefault first chooses
            // the China set or the global set, then the same three-way brand check chooses within
            // that set. For example, with isEnabledByDefault true, a brand string that does not
            // match and the second predicate true, the China body of the second brand branch is
            // passed.
            p(UserAgreementSection13Title(this@PrivacyPolicyActivity))
            if (DeviceUtils.isEnabledByDefault()) {
                when {
                    DeviceUtils.getSystemExtBrand() == "oneplus" -> {
                        b(OnePlusChinaContactBody(this@PrivacyPolicyActivity))
                    }
                    DeviceUtils.isRealmeBrand() -> {
                        b(RealmeChinaContactBody(this@PrivacyPolicyActivity))
                    }
                    else -> {
                        b(OppoChinaContactBody(this@PrivacyPolicyActivity))
                    }
                }
            } else {
                when {
                    DeviceUtils.getSystemExtBrand() == "oneplus" -> {
                        b(OnePlusGlobalContactBody(this@PrivacyPolicyActivity))
                    }
                    DeviceUtils.isRealmeBrand() -> {
                        b(RealmeGlobalContactBody(this@PrivacyPolicyActivity))
                    }
                    else -> {
                        b(OppoGlobalContactBody(this@PrivacyPolicyActivity))
                    }
                }
            }
        }

        // After the eighteen lambda blocks, the method ends with a call that passes the
        // BoldBodySection object instead of a lambda. The other two long builders end the same
        // way, with NoOpSectionBuilder and PolicyEndSection.
        privacyPolicyView.o(BoldBodySection)
    }


    /**
     * onCreate chooses this for flag 2 only when DeviceUtils.isEnabledByDefault() is false;
     * otherwise it runs buildPrivacyPolicyNewSections. The two methods are alternatives, and one
     * activity instance never runs both.
     */
    private fun buildPrivacyPolicySections() {
        val privacyPolicyView = findViewById<COUIPrivacyPolicyView>(R.id.privacy_policy)

        // Section 1
        privacyPolicyView.o {
            // DownloadLinkText is the only entry that receives the policy view itself as well as
            // the activity. This same first block appears unchanged in
            // buildPrivacyPolicyNewSections.
            b(DownloadLinkText(this@PrivacyPolicyActivity, privacyPolicyView))
            b(UpdateDateText(this@PrivacyPolicyActivity))
            b(EffectiveDateText(this@PrivacyPolicyActivity))
        }


        // Section 2
        privacyPolicyView.o {
            // The block starts with one bound reference passed through c. Because the brand branch
            // follows it directly, the brand-specific intro is always the second of six entries.
            c(PolicyBodyText(this@PrivacyPolicyActivity)::getPolicyBody)
            when {
                DeviceUtils.getSystemExtBrand() == "oneplus" -> {
                    // Each brand branch passes a bound getter reference rather than an instance,
                    // like the four common entries after the branch.
                    b(ExportOneplusIntroText(this@PrivacyPolicyActivity)::getExportOneplusIntro)
                }
                DeviceUtils.isRealmeBrand() -> {
                    b(ExportRealmeIntroText(this@PrivacyPolicyActivity)::getExportRealmeIntro)
                }
                else -> {
                    b(ExportOppoIntroText(this@PrivacyPolicyActivity)::getExportOppoIntro)
                }
            }
            b(ExportProtectionPolicyIntroText(this@PrivacyPolicyActivity)::getExportProtectionPolicyIntro)
            b(ExportPersonalInfoProcessingText(this@PrivacyPolicyActivity)::getExportPersonalInfoProcessing)
            b(ExportProcessingExplanationText(this@PrivacyPolicyActivity)::getExportProcessingExplanation)
            b(ExportReadPolicyText(this@PrivacyPolicyActivity)::getExportReadPolicy)
        }

        // Section 3
        privacyPolicyView.o {
            // One title and nine entries. FunctionDiffText is the only one of them passed through
            // c; the other eight go through b.
            p(ExportSectionTitle(this@PrivacyPolicyActivity))
            b(InformationCollectionText(this@PrivacyPolicyActivity))
            c(FunctionDiffText(this@PrivacyPolicyActivity))
            b(CollectingReasonText(this@PrivacyPolicyActivity))
            b(InformationChannelsText(this@PrivacyPolicyActivity))
            b(UserProvidedInfoText(this@PrivacyPolicyActivity))
            b(InfoObtainedDuringUseText(this@PrivacyPolicyActivity))
            b(ThirdPartyInfoText(this@PrivacyPolicyActivity))
            b(TransparencyStatementText(this@PrivacyPolicyActivity))
            b(NecessaryInfoText(this@PrivacyPolicyActivity))
        }

        // Section 4
        privacyPolicyView.o {
            p(CollectionMethodsTitle(this@PrivacyPolicyActivity))
        }

        // Section 5
        privacyPolicyView.o {
            c(ExportProvidedInfoText(this@PrivacyPolicyActivity))
        }

        // Section 6
        privacyPolicyView.o {
            b(ExportUserDefinedInfoText(this@PrivacyPolicyActivity))
            b(ExportAiQuoteText(this@PrivacyPolicyActivity))
            b(ExportAiQuoteUsageText(this@PrivacyPolicyActivity))
            b(ExportMovieEffectText(this@PrivacyPolicyActivity))
            b(ExportMovieEffectUsageText(this@PrivacyPolicyActivity))
            b(ExportDynamicDepthText(this@PrivacyPolicyActivity))
            b(ExportDynamicDepthUsageText(this@PrivacyPolicyActivity))
            b(ExportResourceDistributionText(this@PrivacyPolicyActivity))
            b(ExportResourceDistributionUsageText(this@PrivacyPolicyActivity))
            b(ExportLivePhotosText(this@PrivacyPolicyActivity))
            b(ExportLivePhotosUsageText(this@PrivacyPolicyActivity))
        }

        // Section 7
        privacyPolicyView.o {
            c(ExportThirdPartyInfoTitle(this@PrivacyPolicyActivity))
            b(ExportThirdPartyInfoUsageText(this@PrivacyPolicyActivity))
        }

        // Section 8
        privacyPolicyView.o {
            c(LocalDeviceDataBoldText(this@PrivacyPolicyActivity))
            b(LocalDeviceDataInfoText(this@PrivacyPolicyActivity))
            b(ExportWallpaperManagementText(this@PrivacyPolicyActivity))
            b(ExportWallpaperManagementUsageText(this@PrivacyPolicyActivity))
        }

        // Section 9
        privacyPolicyView.o {
            c(ExportOtherNonPersonalInfoBoldText(this@PrivacyPolicyActivity))
            b(ExportNonPersonalInfoDefText(this@PrivacyPolicyActivity))
        }

        // Section 10
        privacyPolicyView.o {
            // One title followed by nine purpose entries, all passed through b.
            p(ExportSection12Title(this@PrivacyPolicyActivity))
            b(ExportUsagePurposesText(this@PrivacyPolicyActivity))
            b(ExportServiceProvisionText(this@PrivacyPolicyActivity))
            b(ExportFeatureProvisionText(this@PrivacyPolicyActivity))
            b(ExportAiServiceText(this@PrivacyPolicyActivity))
            b(ExportCustomerServiceText(this@PrivacyPolicyActivity))
            b(ExportServiceImprovementText(this@PrivacyPolicyActivity))
            b(ExportLegalComplianceText(this@PrivacyPolicyActivity))
            b(ExportComplianceText(this@PrivacyPolicyActivity))
            b(ExportUsageRestrictionText(this@PrivacyPolicyActivity))
        }

        // Section 11
        privacyPolicyView.o {
            p(StoragePeriodTitle(this@PrivacyPolicyActivity))
            b(StoragePeriodIntroText(this@PrivacyPolicyActivity))
            b(StorageExpiryText(this@PrivacyPolicyActivity))
            b(StorageConsiderationsText(this@PrivacyPolicyActivity))
        }

        // Section 12
        privacyPolicyView.o {
            p(ExportInformationDisclosureTitle(this@PrivacyPolicyActivity))
            b(ExportDisclosureToAffiliates(this@PrivacyPolicyActivity))
        }

        // Section 13
        privacyPolicyView.o {
            p(ExportThirdPartyCollaborationTitle(this@PrivacyPolicyActivity))
            b(ExportThirdPartyServiceIntro(this@PrivacyPolicyActivity))
            b(ExportAiQuoteUsageWithGoogle(this@PrivacyPolicyActivity))
            b(ExportUsageScenario(this@PrivacyPolicyActivity))
            b(ExportSharedInfoTypes(this@PrivacyPolicyActivity))
        }

        // The blocks from here to the GDPR block have no section-number comments. They run in the
        // written order after the numbered section 13.
        privacyPolicyView.o {
            p(ServiceProvisionTitle(this@PrivacyPolicyActivity))
            b(PolicyExemptionText(this@PrivacyPolicyActivity))
            b(AccessWarningText(this@PrivacyPolicyActivity))
        }

        privacyPolicyView.o {
            p(PersonalInfoSectionTitle(this@PrivacyPolicyActivity))
            b(ChildrenProtectionBody(this@PrivacyPolicyActivity))
            b(ParentalConsentBody(this@PrivacyPolicyActivity))
            b(ChildInfoHandlingBody(this@PrivacyPolicyActivity))
        }

        privacyPolicyView.o {
            p(GlobalTransferTitle(this@PrivacyPolicyActivity))
            b(CrossBorderTransferBody(this@PrivacyPolicyActivity))
            b(DataProtectionVariationBody(this@PrivacyPolicyActivity))
        }

        privacyPolicyView.o {
            p(ExportRightsTitle(this@PrivacyPolicyActivity))
            b(ExportRightsProtectionText(this@PrivacyPolicyActivity))
            b(SystemPermissionSettingsText(this@PrivacyPolicyActivity))
        }

        privacyPolicyView.o {
            p(PolicyUpdatesTitle(this@PrivacyPolicyActivity))
            b(PolicyUpdateRightsText(this@PrivacyPolicyActivity))
            b(PolicyChangesText(this@PrivacyPolicyActivity))
        }

        // The brand branch comes after three common contact entries and before
        // ExportSpecialTermsBody, so the brand-specific entry is always the fourth of five.
        privacyPolicyView.o {
            b(ExportContactUsBody(this@PrivacyPolicyActivity))
            b(ExportMoreInfoBody(this@PrivacyPolicyActivity))
            b(ExportQuestionsBody(this@PrivacyPolicyActivity))
            when {
                DeviceUtils.getSystemExtBrand() == "oneplus" -> {
                    b(ExportOneplusEmailBody(this@PrivacyPolicyActivity))
                }
                DeviceUtils.isRealmeBrand() -> {
                    b(ExportRealmeContactBody(this@PrivacyPolicyActivity))
                }
                else -> {
                    b(ExportOppoRightsBody(this@PrivacyPolicyActivity))
                }
            }
            b(ExportSpecialTermsBody(this@PrivacyPolicyActivity))
        }

        // Section 20 - GDPR
        privacyPolicyView.o {
            // Both entries here are bound method references on newly created objects, not the
            // objects themselves.
            p(GdprSectionTitle(this@PrivacyPolicyActivity)::getGdprSectionTitle)
            b(GdprIntroText(this@PrivacyPolicyActivity)::getGdprIntro)
        }

        // Section 21
        privacyPolicyView.o {
            // Five p entries, each followed by its b entries. The counts are 1, 1, 7, 1 and 6,
            // giving twenty-one entries in the block.
            p(PrivacyPolicyGdprSection91Text(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprProcessingIntroText(this@PrivacyPolicyActivity))

            p(PrivacyPolicyGdprConsentText(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprConsentUsageText(this@PrivacyPolicyActivity))

            p(PrivacyPolicyGdprContractText(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprExamplesText(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprServiceText(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprServiceProcessingText(this@PrivacyPolicyActivity))
            b(GdprActivationTextLambda(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprAiServiceText(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprCustomerServiceText(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprComplianceText(this@PrivacyPolicyActivity))

            p(PrivacyPolicyGdprLegalObligationsText(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprLegalObligationsIntroText(this@PrivacyPolicyActivity))

            p(PrivacyPolicyGdprLegitimateInterestText(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprLegitimateInterestIntroText(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprCustomerSurveyText(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprCommunicationText(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprServiceSecurityText(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprServiceImprovementText(this@PrivacyPolicyActivity))
            b(PrivacyPolicyGdprLegalClaimsText(this@PrivacyPolicyActivity))
        }

        // Section 22
        privacyPolicyView.o {
            // One title and five entries in a fixed order, with no branching.
            p(GdprSection92Title(this@PrivacyPolicyActivity))
            b(GdprGlobalTransferIntro(this@PrivacyPolicyActivity))
            b(GdprSufficientCountry(this@PrivacyPolicyActivity))
            b(GdprModelContract(this@PrivacyPolicyActivity))
            b(GdprAdditionalMeasures(this@PrivacyPolicyActivity))
            b(GdprMoreInfo(this@PrivacyPolicyActivity))
        }

        // This builder is the only one with a whole block gated by brand. When the brand string
        // does not match, no block is passed here and the method goes straight to
        // NoOpSectionBuilder.
        if (DeviceUtils.getSystemExtBrand() == "oneplus") {
            privacyPolicyView.o {
                p(UsStateClausesTitle(this@PrivacyPolicyActivity))
                // apply sets breakStrategy on the value returned for the link entry.
                // Layout.BREAK_STRATEGY_SIMPLE breaks lines without the balancing pass of the
                // other strategies, and only this entry gets that setting.
                b(UsStatePrivacyPolicyLink(this@PrivacyPolicyActivity)).apply {
                    breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
                }
            }
        }

        privacyPolicyView.o(NoOpSectionBuilder)
    }

    /**
     * onCreate chooses this for flag 2 when isEnabledByDefault is true. Its opening block matches
     * buildPrivacyPolicySections, but everything after it differs, and it ends with
     * PolicyEndSection.
     */
    private fun buildPrivacyPolicyNewSections() {
        val privacyPolicyView = findViewById<COUIPrivacyPolicyView>(R.id.privacy_policy)

        // Section 1
        privacyPolicyView.o {
            b(DownloadLinkText(this@PrivacyPolicyActivity, privacyPolicyView))
            b(UpdateDateText(this@PrivacyPolicyActivity))
            b(EffectiveDateText(this@PrivacyPolicyActivity))
        }

        // Section 2
        privacyPolicyView.o {
            // PersonalInfoBodyText goes through c and is followed directly by the brand branch, so
            // the brand-specific body is always the second of five entries.
            c(PersonalInfoBodyText(this@PrivacyPolicyActivity))
            when {
                DeviceUtils.getSystemExtBrand() == "oneplus" -> {
                    b(OnePlusBodyText(this@PrivacyPolicyActivity))
                }
                DeviceUtils.isRealmeBrand() -> {
                    b(RealmeBodyText(this@PrivacyPolicyActivity))
                }
                else -> {
                    b(OppoBodyText(this@PrivacyPolicyActivity))
                }
            }
            b(ExplanationText(this@PrivacyPolicyActivity))
            b(ReadCarefullyLinkText(this@PrivacyPolicyActivity))
        }

        // Section 3
        privacyPolicyView.o {
            p(SectionOneTitle(this@PrivacyPolicyActivity))
            b(CollectionExplanationLink(this@PrivacyPolicyActivity))
            c(NeedInfoText(this@PrivacyPolicyActivity))
        }

        // Section 4
        privacyPolicyView.o {
            b(TransparencyBody(this@PrivacyPolicyActivity))
        }

        // Section 5
        privacyPolicyView.o {
            b(WallpaperUsageBody(this@PrivacyPolicyActivity))
            b(AiUsageBody(this@PrivacyPolicyActivity))
            // Section12Title is the last entry of this block, after the two bodies, not the first
            // entry of the next block.
            p(Section12Title(this@PrivacyPolicyActivity))
        }

        // Section 6
        privacyPolicyView.o {
            p(WallpaperManagementTitle(this@PrivacyPolicyActivity))
            b(WallpaperManagementUsageText(this@PrivacyPolicyActivity))
        }

        // Section 7
        privacyPolicyView.o {
            // Two p entries in a row, a group title and then the AI quote title, come before the
            // single body.
            p(BasicAdditionalFunctionsTitle(this@PrivacyPolicyActivity))
            p(AiQuoteTitle(this@PrivacyPolicyActivity))
            b(AiQuoteUsageText(this@PrivacyPolicyActivity))
        }

        // Section 8
        privacyPolicyView.o {
            p(MovieEffectTitle(this@PrivacyPolicyActivity))
            b(MovieEffectUsageText(this@PrivacyPolicyActivity))
        }

        // Section 9
        privacyPolicyView.o {
            p(DynamicDepthTitle(this@PrivacyPolicyActivity))
            b(DynamicDepthUsageText(this@PrivacyPolicyActivity))
        }

        // Section 10
        privacyPolicyView.o {
            p(ResourceDistributionTitle(this@PrivacyPolicyActivity))
            b(ResourceDistributionUsageBody(this@PrivacyPolicyActivity))
        }

        // Section 11
        privacyPolicyView.o {
            p(LivePhotosTitle(this@PrivacyPolicyActivity))
            b(LivePhotosUsageText(this@PrivacyPolicyActivity))
        }

        // Section 12
        privacyPolicyView.o {
            // One title, then eight body entries: two usage texts and six link entries numbered
            // One to Six.
            p(DevicePermissionTitle(this@PrivacyPolicyActivity))
            b(DevicePermissionUsageText(this@PrivacyPolicyActivity))
            b(DevicePermissionUsageOneText(this@PrivacyPolicyActivity))
            b(DevicePermissionUsageLinkOne(this@PrivacyPolicyActivity))
            b(DevicePermissionUsageLinkTwo(this@PrivacyPolicyActivity))
            b(DevicePermissionUsageLinkThree(this@PrivacyPolicyActivity))
            b(DevicePermissionUsageLinkFour(this@PrivacyPolicyActivity))
            b(DevicePermissionUsageLinkFive(this@PrivacyPolicyActivity))
            b(DevicePermissionUsageLinkSix(this@PrivacyPolicyActivity))
        }

        // Section 13
        privacyPolicyView.o {
            // Three titles are interleaved with bodies: the storage heading, then the location
            // title and its body, then the period title, its body and a bound reference.
            p(StorageSectionTitle(this@PrivacyPolicyActivity))
            p(StorageLocationSectionTitle(this@PrivacyPolicyActivity))
            b(StorageLocationChinaBody(this@PrivacyPolicyActivity))
            p(StoragePeriodSectionTitle(this@PrivacyPolicyActivity))
            b(StorageTimeBody(this@PrivacyPolicyActivity))
            b(ResourceAccessText(this@PrivacyPolicyActivity)::getResourceAccess)
        }

        // Section 14
        privacyPolicyView.o {
            p(ThirdPartyServiceSectionTitle(this@PrivacyPolicyActivity))
            // In sections 14 to 16, every title and first body is a bound reference to a get or
            // build method rather than an instance. PolicySection16Text2 and Text3 are the
            // exceptions.
            b(ThirdPartyServiceLinks(this@PrivacyPolicyActivity)::buildServiceLinkText)
            b(ThirdPartySdkWarningText(this@PrivacyPolicyActivity)::getThirdPartySdkWarning)
        }

        // Section 15
        privacyPolicyView.o {
            p(ThirdPartyServicesTitle(this@PrivacyPolicyActivity)::getThirdPartyServicesTitle)
            b(ThirdPartyExemptionLinks(this@PrivacyPolicyActivity)::buildExemptionLinkText)
            b(ThirdPartyAccessWarningLinks(this@PrivacyPolicyActivity)::buildAccessWarningLinkText)
        }

        // Section 16
        privacyPolicyView.o {
            p(ExerciseRightsTitle(this@PrivacyPolicyActivity)::getExerciseRightsTitle)
            b(RightsProtectionLinks(this@PrivacyPolicyActivity)::buildRightsProtectionLinkText)
            b(PolicySection16Text2(this@PrivacyPolicyActivity))
            b(PolicySection16Text3(this@PrivacyPolicyActivity))
        }

        // Section 17
        privacyPolicyView.o {
            p(ChildrenProtectionTitle(this@PrivacyPolicyActivity))
            b(ChildrenContactText(this@PrivacyPolicyActivity))
        }

        // Section 18
        privacyPolicyView.o {
            p(ContactUsTitle(this@PrivacyPolicyActivity))
            b(ComplaintText(this@PrivacyPolicyActivity))
            b(QuestionsText(this@PrivacyPolicyActivity))
            b(MoreInfoLink(this@PrivacyPolicyActivity))
        }

        // Section 19 - brand specific contact details
        privacyPolicyView.o {
            // Each brand branch passes four contact entries, so every device gets exactly four
            // here, all from one brand set.
            when {
                DeviceUtils.getSystemExtBrand() == "oneplus" -> {
                    b(OnePlusContactText1(this@PrivacyPolicyActivity))
                    b(OnePlusContactText2(this@PrivacyPolicyActivity))
                    b(OnePlusContactText3(this@PrivacyPolicyActivity))
                    b(OnePlusContactText4(this@PrivacyPolicyActivity))
                }
                DeviceUtils.isRealmeBrand() -> {
                    b(RealmeContactText1(this@PrivacyPolicyActivity))
                    b(RealmeContactText2(this@PrivacyPolicyActivity))
                    b(RealmeContactText3(this@PrivacyPolicyActivity))
                    b(RealmeContactText4(this@PrivacyPolicyActivity))
                }
                else -> {
                    b(OppoContactText1(this@PrivacyPolicyActivity))
                    b(OppoContactText2(this@PrivacyPolicyActivity))
                    b(OppoContactText3(this@PrivacyPolicyActivity))
                    b(OppoContactText4(this@PrivacyPolicyActivity))
                }
            }
        }

        // Ends with the PolicyEndSection object instead of a lambda, like the other two long
        // builders.
        privacyPolicyView.o(PolicyEndSection)
    }

    // Collects the text of all TextViews below the given view, skipping the download entry
    private fun collectText(view: View): String {
        // Works depth-first. A node's own text is appended before its children's, and child
        // results are joined in child order. For a LinearLayout holding TextViews with "A", the
        // download label and "B", the result is "A\nB\n".
        val builder = StringBuilder()
        // This string is resolved again on each recursive call. Only a TextView whose whole text
        // equals it is skipped; a TextView whose text merely contains the label is kept.
        val downloadText = getString(R.string.wallpaper_personal_info_policy_download)
        if (view is TextView) {
            val text = view.text.toString()
            // Each kept TextView adds its text plus one newline. An empty TextView therefore adds
            // just "\n".
            if (text != downloadText) {
                builder.append(text)
                builder.append("\n")
            }
        }
        // The method only descends into LinearLayout instances and their subclasses. Children of
        // any other ViewGroup are not visited, so their text does not appear in the result.
        if (view is LinearLayout) {
            val group: ViewGroup = view
            val childCount = group.childCount
            for (i in 0 until childCount) {
                val child = group.getChildAt(i)
                builder.append(collectText(child))
            }
        }
        return builder.toString()
    }

    /**
     * Returns the text gathered from the privacy_policy tree. It returns an empty string when no
     * TextView is reachable through LinearLayouts, and it only reflects content once a build
     * method has run in onCreate.
     */
    internal fun getPolicyText(): String {
        val privacyPolicyView = findViewById<COUIPrivacyPolicyView>(R.id.privacy_policy)
        return collectText(privacyPolicyView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Devices that are neither tablets nor foldables are locked to portrait, and others keep
        // their orientation settings. The request is made before super.onCreate and before the
        // layout is set.
        if (!DisplayUtils.isTablet(this) && !DisplayUtils.isFoldDevice()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        // This must come before any build method, because each of them finds privacy_policy by id
        // in this layout.
        setContentView(R.layout.activity_privacy_policy)
        val toolbar = findViewById<COUIToolbar>(R.id.toolbar)
        // A missing extra gives -1, which, like 3 or any other unlisted value, falls to the else
        // branch. That branch builds the user agreement without calling setTitle on the toolbar.
        when (intent.getIntExtra("flag", -1)) {
            1 -> {
                toolbar.setTitle(R.string.wallpaper_privacy_compliance_user_agreement)
                buildUserAgreementSections()
            }
            2 -> {
                toolbar.setTitle(R.string.wallpaper_privacy_compliance_privacy_policy)
                // For example, flag 2 with isEnabledByDefault true runs
                // buildPrivacyPolicyNewSections, and flag 2 with it false runs
                // buildPrivacyPolicySections.
                if (DeviceUtils.isEnabledByDefault()) {
                    buildPrivacyPolicyNewSections()
                } else {
                    buildPrivacyPolicySections()
                }
            }
            4 -> {
                toolbar.setTitle(R.string.third_party_info_sharing_list_title)
                buildThirdPartySharingSections()
            }
            else -> buildUserAgreementSections()
        }
        // The toolbar becomes the support action bar after its title is set. The ?. skips the
        // home-as-up call if no action bar is returned.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val scrollView = findViewById<ScrollView>(R.id.scrollview)
        val coordinator = findViewById<CoordinatorLayout>(R.id.coordinator)
        // Only the top padding changes. It is replaced, not increased, by getStatusBarHeight(),
        // while left, right and bottom keep their current values. If the coordinator id is absent,
        // ?. skips the call, although the scroll view is used without such a check.
        coordinator?.setPadding(
            coordinator.paddingLeft,
            getStatusBarHeight(),
            coordinator.paddingRight,
            coordinator.paddingBottom
        )
        // The pre-draw listener receives both the scroll view and the activity. It is added after
        // the content has been built, on every onCreate.
        scrollView.viewTreeObserver.addOnPreDrawListener(ScrollViewPreDrawListener(scrollView, this))
        // Enabling nested scrolling through ViewCompat lets the same call work across platform API
        // levels.
        ViewCompat.setNestedScrollingEnabled(scrollView, true)
    }

    /**
     * Maps the incoming value: 0 gives 1, 1 gives 2, and every other value, negatives included,
     * gives 1.
     */
    override fun r(foldStatus: Int): Int {
        return when (foldStatus) {
            0 -> 1
            1 -> 2
            else -> 1
        }
    }

    /**
     * res defaults to the activity's own resources, so a caller can pass a different Resources
     * instance and measure against that configuration.
     */
    fun getStatusBarHeight(res: Resources = resources): Int {
        // Looks up the dimension by name in the "android" package. getIdentifier returns 0 when no
        // such resource exists, and the check below then makes the result 0.
        val identifier = res.getIdentifier("status_bar_height", "dimen", "android")
        // getDimensionPixelOffset converts to pixels and truncates to an int. For example, 25dp at
        // density 2.625 is 65.625, which gives 65.
        return if (identifier > 0) res.getDimensionPixelOffset(identifier) else 0
    }
}
