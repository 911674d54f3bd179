/*
 * Provider action that writes one key/value into the named file, reporting success and a message
 * through the two Ref holders the caller supplies.
 */
package com.calnotec

import android.content.ContentProviderClient
import android.os.Bundle
import kotlin.jvm.internal.Ref

internal class SaveFileAction(
    val res: Ref.BooleanRef,
    val fileName: String,
    val msg: Ref.ObjectRef<String>,
    val key: String,
    val content: String,
    val mustEncrypted: Boolean
) : (ContentProviderClient?) -> Unit {

    override fun invoke(provider: ContentProviderClient?) {
        val arg = Bundle()
        arg.putString("EXTRA_SP_KEY", key)
        arg.putString("EXTRA_SP_VALUE", content)
        arg.putBoolean("EXTRA_SP_MUST_ENCRYPTED", mustEncrypted)
        // A null provider, a null result bundle or a missing EXTRA_RESULT all count as failure.
        // msg is set to the matching text on every call.
        res.element = provider?.call("SAVE", fileName, arg)
            ?.getBoolean("EXTRA_RESULT") ?: false
        msg.element = if (res.element) "write $fileName success!"
        else "write $fileName error: Call provider error!"
    }
}
