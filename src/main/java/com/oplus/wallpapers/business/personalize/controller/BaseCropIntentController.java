/*
 * Base for controllers that build CardDrawables from two crop configurations and a flag. Each
 * instance holds one Intent that the constructor tags with extra_from_tag set to uxdesign, and the
 * hooks do nothing unless a subclass overrides them.
 */
package com.oplus.wallpapers.business.personalize.controller;

import android.content.Intent;

import com.oplus.wallpapers.business.personalize.CardDrawables;
import com.oplus.wallpapers.business.personalize.bean.CropConfigEntity;
import com.oplus.wallpapers.rely.AbsWallpapersApp;
import com.oplus.wallpapers.rely.utils.IntentUtil;

public abstract class BaseCropIntentController {

    private final Intent intent = new Intent();

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public abstract CardDrawables createCropRequest(CropConfigEntity cropConfigEntity, CropConfigEntity otherCropConfigEntity, boolean flag);

    public String getSourceTag() {
        return null;
    }

    public BaseCropIntentController() {
        intent.putExtra("extra_from_tag", "uxdesign");
    }

    /**
     * The parameter shadows the field, so the caller's intent is checked, not the held one.
     */
    public boolean canHandleIntent(Intent intent) {
        return IntentUtil.isIntentAvailable(AbsWallpapersApp.Companion.getAppScope(), intent);
    }

    public final Intent getIntent() {
        return this.intent;
    }

    /**
     * Edits to this copy never reach the held intent, whereas getIntent returns the held instance
     * itself.
     */
    public Intent copyIntent() {
        return new Intent(this.intent);
    }
}
