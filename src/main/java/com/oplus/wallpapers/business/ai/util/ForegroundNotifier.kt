/*
 * Puts the given service into the foreground with a bare notification. It registers a
 * low-importance channel, builds an empty notification on it, tags the notification's extras with
 * a service id, and starts the foreground state as a data-sync service.
 */
package com.oplus.wallpapers.business.ai.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat
import com.oplus.wallpapers.business.ai.R
import com.oplus.wallpapers.rely.utils.LogUtils

class ForegroundNotifier {

    fun startForegroundNotification(context: Context, service: Service) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // If the manager is unavailable, the method returns after logging, and the service is not
        // moved to the foreground.
        if (notificationManager == null) {
            LogUtils.error("NotificationUtils", "Failed to get NotificationManager")
            return
        }

        val channel = NotificationChannel(
            FOREGROUND_SERVICE_CHANNEL_ID,
            context.getString(R.string.application_name),
            NotificationManager.IMPORTANCE_LOW
        )
        // The channel is registered before the notification that names it is built and posted.
        notificationManager.createNotificationChannel(channel)

        val defaultNotification = Notification.Builder(context, FOREGROUND_SERVICE_CHANNEL_ID)
            .build()
        // The value is stored under the FLUID_SERVICE_ID key in the notification's extras.
        defaultNotification.extras.putString(FLUID_SERVICE_ID, "268452008")
        ServiceCompat.startForeground(
            service,
            Int.MIN_VALUE,
            defaultNotification,
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
        LogUtils.info("NotificationUtils", "startForegroundService with Default Notification")
    }

    companion object {
        const val FOREGROUND_SERVICE_CHANNEL_ID = "convert_foreground_service_channel_id"
        const val DEFAULT_NOTIFICATION_ID = 1
        const val FLUID_SERVICE_ID = "op_fluid_serviceId"
    }
}
