/*
 * ForegroundProvider whose foreground answer is read live from the process-wide
 * AcProcessForegroundMonitor on each call, while the show-page flag is fixed at construction.
 */
package com.calnotec;

import com.heytap.usercenter.accountsdk.ForegroundProvider;
import com.platform.usercenter.account.ams.helper.AcProcessForegroundMonitor;

public final class ForegroundStatus implements ForegroundProvider {
    public final boolean showAcPage;

    public ForegroundStatus(boolean showAcPage) {
        this.showAcPage = showAcPage;
    }

    @Override
    public boolean isForeground() {
        return AcProcessForegroundMonitor.getInstance().isForeground();
    }

    @Override
    public boolean isShowAcPage() {
        return showAcPage;
    }
}
