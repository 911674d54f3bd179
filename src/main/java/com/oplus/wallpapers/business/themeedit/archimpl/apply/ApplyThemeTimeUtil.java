/*
 * Records start and end timestamps for the phases of a theme apply, turns them into durations and
 * writes those durations to the debug log. Callers push raw timestamps through the static setters
 * as each phase begins and ends. computeCosts then subtracts each start from its end, and logCosts
 * prints the results, so computeCosts must run first or logCosts prints old or zero values. All
 * state is static and shared by every caller, and nothing in the class resets it between applies.
 * The "sub" phases are only computed and logged when the isNeedProc flag is true.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply;

import com.oplus.wallpapers.rely.utils.LogUtils;

public final class ApplyThemeTimeUtil {
    /**
     * Used as the log tag for every line that logCosts writes.
     */
    public static final String TAG = "ApplyThemeTimeUtil";

    /**
     * Start timestamps in whatever unit callers pass; each cost comes out in that same unit. An
     * unset field stays 0, so a cost whose start was never set equals the raw end value.
     */
    private static long mainDataGenerateStart;
    private static long subDataGenerateStart;
    private static long mainAodGenerateStart;
    private static long subAodGenerateStart;
    private static long mainDesktopGenerateStart;
    private static long subDesktopGenerateStart;
    private static long mainLockscreenGenerateStart;
    private static long subLockscreenGenerateStart;
    private static long mainFinishStart;
    private static long subFinishStart;
    /**
     * Marks the end of all data generation; computeCosts pairs it with mainDataGenerateStart
     * rather than with a start of its own.
     */
    private static long allGenerateEnd;
    private static long applyStart;
    private static long mainApplyStart;
    private static long subApplyStart;

    /**
     * End timestamps; computeCosts subtracts from each one the start field with the matching
     * main/sub and phase name.
     */
    private static long mainDataGenerateEnd;
    private static long subDataGenerateEnd;
    private static long mainAodGenerateEnd;
    private static long subAodGenerateEnd;
    private static long mainDesktopGenerateEnd;
    private static long subDesktopGenerateEnd;
    private static long mainLockscreenGenerateEnd;
    private static long subLockscreenGenerateEnd;
    private static long mainFinishEnd;
    private static long subFinishEnd;
    private static long mainApplyEnd;
    private static long subApplyEnd;
    /**
     * Paired with mainDataGenerateStart in computeCosts, not with applyStart, to give the total.
     */
    private static long applyEnd;


    /**
     * Durations written only by computeCosts and read only by logCosts; the sub ones keep their
     * previous values when computeCosts runs with isNeedProc false.
     */
    private static long mainDataGenerateCost;
    private static long subDataGenerateCost;
    private static long mainAodGenerateCost;
    private static long subAodGenerateCost;
    private static long mainDesktopGenerateCost;
    private static long subDesktopGenerateCost;
    private static long mainLockscreenGenerateCost;
    private static long subLockscreenGenerateCost;
    /**
     * Derived from the finish start and end pairs, not from the data-generate pairs.
     */
    private static long mainDataGenerateFinishCost;
    private static long subDataGenerateFinishCost;
    // 数据生成逻辑耗时
    private static long allDataGenerateLogicCost;
    private static long mainApplyCost;
    private static long subApplyCost;
    // 应用总耗时
    private static long applyCostTotal;

    /**
     * The setters are static and write static fields, so every caller changes the same values.
     */
    public static final ApplyThemeTimeUtil INSTANCE = new ApplyThemeTimeUtil();

    /**
     * Private, so INSTANCE is the only object of this class; the setters and cost methods are
     * static and do not need it.
     */
    private ApplyThemeTimeUtil() {
    }

    /**
     * Each setter just overwrites its field with the given value, with no check that it is
     * positive or that an end comes after its start; a later call replaces an earlier one.
     */
    public static void setMainDataGenerateStart(long mainDataGenerateStart) {
        ApplyThemeTimeUtil.mainDataGenerateStart = mainDataGenerateStart;
    }

    public static void setSubDataGenerateStart(long subDataGenerateStart) {
        ApplyThemeTimeUtil.subDataGenerateStart = subDataGenerateStart;
    }

    public static void setMainAodGenerateStart(long mainAodGenerateStart) {
        ApplyThemeTimeUtil.mainAodGenerateStart = mainAodGenerateStart;
    }

    public static void setSubAodGenerateStart(long subAodGenerateStart) {
        ApplyThemeTimeUtil.subAodGenerateStart = subAodGenerateStart;
    }

    public static void setMainDesktopGenerateStart(long mainDesktopGenerateStart) {
        ApplyThemeTimeUtil.mainDesktopGenerateStart = mainDesktopGenerateStart;
    }

    public static void setSubDesktopGenerateStart(long subDesktopGenerateStart) {
        ApplyThemeTimeUtil.subDesktopGenerateStart = subDesktopGenerateStart;
    }

    public static void setMainLockscreenGenerateStart(long mainLockscreenGenerateStart) {
        ApplyThemeTimeUtil.mainLockscreenGenerateStart = mainLockscreenGenerateStart;
    }

    public static void setSubLockscreenGenerateStart(long subLockscreenGenerateStart) {
        ApplyThemeTimeUtil.subLockscreenGenerateStart = subLockscreenGenerateStart;
    }

    public static void setMainFinishStart(long mainFinishStart) {
        ApplyThemeTimeUtil.mainFinishStart = mainFinishStart;
    }

    public static void setSubFinishStart(long subFinishStart) {
        ApplyThemeTimeUtil.subFinishStart = subFinishStart;
    }

    public static void setAllGenerateEnd(long allGenerateEnd) {
        ApplyThemeTimeUtil.allGenerateEnd = allGenerateEnd;
    }

    public static void setApplyStart(long applyStart) {
        ApplyThemeTimeUtil.applyStart = applyStart;
    }

    public static void setMainApplyStart(long mainApplyStart) {
        ApplyThemeTimeUtil.mainApplyStart = mainApplyStart;
    }

    public static void setSubApplyStart(long subApplyStart) {
        ApplyThemeTimeUtil.subApplyStart = subApplyStart;
    }

    /**
     * End setters work like the start setters; call each one after its matching start setter so
     * the difference in computeCosts is not negative.
     */
    public static void setMainDataGenerateEnd(long mainDataGenerateEnd) {
        ApplyThemeTimeUtil.mainDataGenerateEnd = mainDataGenerateEnd;
    }

    public static void setSubDataGenerateEnd(long subDataGenerateEnd) {
        ApplyThemeTimeUtil.subDataGenerateEnd = subDataGenerateEnd;
    }

    public static void setMainAodGenerateEnd(long mainAodGenerateEnd) {
        ApplyThemeTimeUtil.mainAodGenerateEnd = mainAodGenerateEnd;
    }

    public static void setSubAodGenerateEnd(long subAodGenerateEnd) {
        ApplyThemeTimeUtil.subAodGenerateEnd = subAodGenerateEnd;
    }

    public static void setMainDesktopGenerateEnd(long mainDesktopGenerateEnd) {
        ApplyThemeTimeUtil.mainDesktopGenerateEnd = mainDesktopGenerateEnd;
    }

    public static void setSubDesktopGenerateEnd(long subDesktopGenerateEnd) {
        ApplyThemeTimeUtil.subDesktopGenerateEnd = subDesktopGenerateEnd;
    }

    public static void setMainLockscreenGenerateEnd(long mainLockscreenGenerateEnd) {
        ApplyThemeTimeUtil.mainLockscreenGenerateEnd = mainLockscreenGenerateEnd;
    }

    public static void setSubLockscreenGenerateEnd(long subLockscreenGenerateEnd) {
        ApplyThemeTimeUtil.subLockscreenGenerateEnd = subLockscreenGenerateEnd;
    }

    public static void setMainFinishEnd(long mainFinishEnd) {
        ApplyThemeTimeUtil.mainFinishEnd = mainFinishEnd;
    }

    public static void setSubFinishEnd(long subFinishEnd) {
        ApplyThemeTimeUtil.subFinishEnd = subFinishEnd;
    }

    public static void setMainApplyEnd(long mainApplyEnd) {
        ApplyThemeTimeUtil.mainApplyEnd = mainApplyEnd;
    }

    public static void setSubApplyEnd(long subApplyEnd) {
        ApplyThemeTimeUtil.subApplyEnd = subApplyEnd;
    }

    public static void setApplyEnd(long applyEnd) {
        ApplyThemeTimeUtil.applyEnd = applyEnd;
    }

    /**
     * Fills every cost field from the stored timestamps as end minus start; for example main AOD
     * start 2000 and end 2350 give mainAodGenerateCost 350. Plain long subtraction is used, so a
     * missing start or end gives a meaningless but not failing result.
     */
    public static final void computeCosts(boolean isNeedProc) {
        mainDataGenerateCost = mainDataGenerateEnd - mainDataGenerateStart;
        mainAodGenerateCost = mainAodGenerateEnd - mainAodGenerateStart;
        mainDesktopGenerateCost = mainDesktopGenerateEnd - mainDesktopGenerateStart;
        mainLockscreenGenerateCost = mainLockscreenGenerateEnd - mainLockscreenGenerateStart;
        mainDataGenerateFinishCost = mainFinishEnd - mainFinishStart;
        mainApplyCost = mainApplyEnd - mainApplyStart;
        // The sub pairs are only read when isNeedProc is true; pass the same flag to logCosts so
        // it does not print sub costs that were never refreshed.
        if (isNeedProc) {
            subDataGenerateCost = subDataGenerateEnd - subDataGenerateStart;
            subAodGenerateCost = subAodGenerateEnd - subAodGenerateStart;
            subDesktopGenerateCost =
                    subDesktopGenerateEnd - subDesktopGenerateStart;
            subLockscreenGenerateCost =
                    subLockscreenGenerateEnd - subLockscreenGenerateStart;
            subDataGenerateFinishCost = subFinishEnd - subFinishStart;
            subApplyCost = subApplyEnd - subApplyStart;
        }
        // Both totals are measured from mainDataGenerateStart, so it must be set; with start 1000,
        // allGenerateEnd 1800 and applyEnd 2500 the results are 800 and 1500.
        allDataGenerateLogicCost = allGenerateEnd - mainDataGenerateStart;
        applyCostTotal = applyEnd - mainDataGenerateStart;
    }

    /**
     * Reads only the cost fields, so it shows whatever computeCosts last stored; prints per-phase
     * generation costs, then finish costs, the generation total, apply costs and finally the
     * overall total, separated by divider lines.
     */
    public static final void logCosts(boolean isNeedProc) {
        LogUtils.logDebug(TAG, "===================");
        LogUtils.logDebug(TAG, "main data generate tasks cost: " + mainDataGenerateCost);
        LogUtils.logDebug(TAG, "main aod data generate task cost: " + mainAodGenerateCost);
        LogUtils.logDebug(TAG, "main lockscreen data generate task cost: " + mainLockscreenGenerateCost);
        LogUtils.logDebug(TAG, "main desktop data generate task cost: " + mainDesktopGenerateCost);

        // Sub lines appear only when isNeedProc is true, matching the branch in computeCosts.
        if (isNeedProc) {
            LogUtils.logDebug(TAG, "sub data generate tasks cost: " + subDataGenerateCost);
            LogUtils.logDebug(TAG, "sub aod data generate task cost: " + subAodGenerateCost);
            LogUtils.logDebug(TAG, "sub lockscreen data generate task cost: " + subLockscreenGenerateCost);
            LogUtils.logDebug(TAG, "sub desktop data generate task cost: " + subDesktopGenerateCost);
        }
        LogUtils.logDebug(TAG, "===================");
        LogUtils.logDebug(TAG, "main data generate finish task cost: " + mainDataGenerateFinishCost);

        if (isNeedProc) {
            LogUtils.logDebug(TAG, "sub data generate finish task cost: " + subDataGenerateFinishCost);
        }
        LogUtils.logDebug(TAG, "===================");
        LogUtils.logDebug(TAG, "all data generate logic cost: " + allDataGenerateLogicCost);
        LogUtils.logDebug(TAG, "===================");
        LogUtils.logDebug(TAG, "main apply cost: " + mainApplyCost);
        if (isNeedProc) {
            LogUtils.logDebug(TAG, "sub apply cost: " + subApplyCost);
        }
        LogUtils.logDebug(TAG, "===================");
        LogUtils.logDebug(TAG, "apply cost total: " + applyCostTotal);
    }
}
