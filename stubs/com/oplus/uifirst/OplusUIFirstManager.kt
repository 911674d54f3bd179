// Stand-in for the maker's system service client com.oplus.uifirst.OplusUIFirstManager (UI-first thread scheduling): keeps the UX flag per thread; no scheduler here acts on it.
package com.oplus.uifirst

import android.os.Process
import java.util.concurrent.ConcurrentHashMap

class OplusUIFirstManager private constructor() {
    private val binderThreadFlags = ConcurrentHashMap<Int, Int>()

    /** [tid] -1 means the calling thread. */
    fun setBinderThreadUxFlag(tid: Int, flag: Int) {
        binderThreadFlags[if (tid == -1) Process.myTid() else tid] = flag
    }

    fun getBinderThreadUxFlag(tid: Int): Int = binderThreadFlags[if (tid == -1) Process.myTid() else tid] ?: 0

    companion object {
        private val sharedInstance by lazy { OplusUIFirstManager() }

        @JvmStatic
        fun getInstance(): OplusUIFirstManager = sharedInstance
    }
}
