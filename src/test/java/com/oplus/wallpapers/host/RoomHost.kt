/*
 * Binds, in Robolectric's shadow application, the intent for Room's invalidation service to the
 * binder of a freshly created service, so that a later bindService for that intent connects.
 */
package com.oplus.wallpapers.host

import android.app.Application
import android.content.Intent
import androidx.room.MultiInstanceInvalidationService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Room's multi-instance databases bind its invalidation service, which Robolectric does not bind by itself. */
fun bindRoomInvalidationService(app: Application) {
    val room = Intent(app, MultiInstanceInvalidationService::class.java)
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(room, room.component,
        Robolectric.buildService(MultiInstanceInvalidationService::class.java).create().get().onBind(room))
}
