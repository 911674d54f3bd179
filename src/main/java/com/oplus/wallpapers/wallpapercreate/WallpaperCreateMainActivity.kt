/*
 * Hosts WallpaperCreateFragment in the fl_container frame and forwards permission results to the
 * fragments. onCreate applies the theme overlay and inflates the layout. It then either reuses the
 * fragment the manager restored after recreation or adds a new one, keeping a reference in
 * contentFragment. start launches the activity from any Context.
 */
package com.oplus.wallpapers.wallpapercreate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.oplus.wallpapers.core.base.activity.BaseWallpaperActivity
import com.oplus.wallpapers.R
import create.WallpaperCreateFragment

class WallpaperCreateMainActivity : BaseWallpaperActivity() {

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, WallpaperCreateMainActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var contentFragment: WallpaperCreateFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)
        setContentView(R.layout.activity_wallpaper_create_main)
        initFragment(savedInstanceState)
    }

    private fun initFragment(savedInstanceState: Bundle?) {
        // After recreation the fragment manager has already restored the fragment, so adding
        // another would put a second copy in the container.
        if (savedInstanceState != null) {
            val fragment: Fragment? =
                supportFragmentManager.findFragmentById(R.id.fl_container)
            if(fragment is WallpaperCreateFragment) {
                contentFragment = fragment
                return
            }
        }
        // replace removes whatever fragment is already in the container before adding the new one.
        val createFragment = WallpaperCreateFragment()
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fl_container, createFragment)
            .commit()
        contentFragment = createFragment
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only fragments held directly by this activity's manager receive the result. Each gets
        // every request code, so each fragment has to check the code itself.
        val allFragments = supportFragmentManager.fragments
        for (fragment in allFragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
