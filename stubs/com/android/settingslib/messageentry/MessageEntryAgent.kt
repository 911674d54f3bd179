// Stand-in for the settings library class MessageEntryAgent: inserts the entry into the settings app's message-entry provider; null when no such provider answers.
package com.android.settingslib.messageentry

import android.content.Context
import android.net.Uri

object MessageEntryAgent {
    private val MESSAGE_ENTRY_URI: Uri = Uri.parse("content://com.android.settings.messageentry/entry")

    @JvmStatic
    fun sendMessage(context: Context, entry: MessageEntry): Uri? =
        context.contentResolver.insert(MESSAGE_ENTRY_URI, entry.values)
}
