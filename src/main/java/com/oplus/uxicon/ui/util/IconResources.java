/*
 * Lazily created singleton that reads icon ids and name arrays from platform resources through
 * FeatureHelper in its constructor, then serves them by index. Only the context passed to the
 * first getInstance call is used; later contexts are ignored. That context is held through a
 * WeakReference and is read only while loadResources runs. Extra icon ids and the mask and tint
 * names are loaded only when the theme is enabled. The uxicon_exp feature flag is passed on when
 * reading the theme icon names.
 */
package com.oplus.uxicon.ui.util;

import android.content.Context;

import com.oplus.content.OplusFeatureConfigManager;
import com.oplus.uxicon.helper.FeatureHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class IconResources {
    private static volatile IconResources instance;
    private WeakReference resources;
    private ArrayList iconIds = new ArrayList();
    private ArrayList extraIconIds = new ArrayList();
    private String[] maskIconNames;
    private String[] tintIconNames;
    private String[] iconNames;
    private String[] themeIconNames;

    private IconResources(Context context) {
        this.resources = new WeakReference(context);
        this.loadResources();
    }

    public static IconResources getInstance(Context context) {
        if (instance == null) {
            synchronized (IconResources.class) {
                if (instance == null) {
                    instance = new IconResources(context);
                }
            }
        }

        return instance;
    }

    /**
     * A null id array from FeatureHelper leaves the matching list empty instead of failing.
     */
    private void loadResources() {
        //获取平台icon资源
        int[] ids = FeatureHelper.getIconIds(((Context) this.resources.get()).getResources());
        if (ids != null) {
            for (int i = 0; i < ids.length; ++i) {
                iconIds.add(ids[i]);
            }
        }

        boolean hasExpFeature = OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.uxicon_exp");
        //获取主题icon名称
        themeIconNames = FeatureHelper.getThemeIconNames(((Context) this.resources.get()).getResources(), hasExpFeature);
        //获取平台主题icon名称
        this.iconNames = FeatureHelper.getIconNames(((Context) this.resources.get()).getResources());
        if (FeatureHelper.isThemeEnabled((Context) this.resources.get())) {
            //获取拓展图标资源
            ids = FeatureHelper.getExtraIconIds(((Context) this.resources.get()).getResources());
            if (ids != null) {
                for (int i = 0; i < ids.length; ++i) {
                    extraIconIds.add(ids[i]);
                }
            }
            //获取蒙版图标名称
            maskIconNames = FeatureHelper.getMaskIconNames(((Context) this.resources.get()).getResources());
            //获取染色图标名称
            tintIconNames = FeatureHelper.getTintIconNames(((Context) this.resources.get()).getResources());
        }

    }

    /**
     * Out-of-range indexes, including negative ones, give -1.
     */
    public int getIconId(int index) {
        return index >= 0 && index < iconIds.size() ? (Integer) iconIds.get(index) : -1;
    }

    /**
     * Bounds are checked against themeIconNames, not iconIds; an out-of-range index gives null.
     */
    public String getIconName(int index) {
        return index >= 0 && index < themeIconNames.length ? themeIconNames[index] : null;
    }

    public int getIconCount() {
        return iconIds.size();
    }

    /**
     * The fixed-index getters read iconIds with no bounds check, so they throw
     * IndexOutOfBoundsException when too few ids were loaded. Each getIndexN returns the matching
     * N.
     */
    public int getIconId5() {
        return (Integer) iconIds.get(5);
    }

    public int getIndex5() {
        return 5;
    }

    public int getIconId1() {
        return (Integer) iconIds.get(1);
    }

    public int getIndex1() {
        return 1;
    }

    public int getIconId2() {
        return (Integer) iconIds.get(2);
    }

    public int getIndex2() {
        return 2;
    }

    public int getIconId0() {
        return (Integer) iconIds.get(0);
    }

    public int getIndex0() {
        return 0;
    }
}
