/*
 * Implements IFirstGuideService by starting FirstGuideActivity with an explicit intent built from
 * the caller's context, with no flags or extras added.
 */
package com.oplus.wallpapers.business.firstguide.service

import android.content.Context
import android.content.Intent
import com.oplus.wallpapers.core.data.service.IFirstGuideService
import com.oplus.wallpapers.firstguide.FirstGuideActivity

class FirstGuideServiceImpl : IFirstGuideService {
    override fun startFirstGuideActivity(context: Context) {
        context.startActivity(Intent(context, FirstGuideActivity::class.java))
    }
}
