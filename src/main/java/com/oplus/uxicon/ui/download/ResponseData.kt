/*
 * Holds a parsed service response: a status code and a list of per-package download items. It can
 * be built from a JSON string or copied from another instance. The code starts as 1, the value of
 * CODE_FAILED, so success needs an explicit "code" of 0 in the JSON. Callers read the status
 * through isSuccess or getCode and look up items by package name.
 */
package com.oplus.uxicon.ui.download

import android.text.TextUtils
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger
import org.json.JSONObject

class ResponseData {
    companion object {
        const val CODE_SUCCESS = 0x0000
        const val CODE_FAILED = 0x0001
    }

    /**
     * Stays 1 for a null, empty or unparseable string, or when the "code" key is missing.
     */
    private var code: Int = 1
    private val itemList: ArrayList<DownloadItem> = ArrayList()

    constructor(data: String?) {
        parse(data)
    }

    /**
     * Deep copy the data.
     */
    constructor(other: ResponseData?) {
        // A null source leaves the failed code and an empty list.
        if (other == null) {
            return
        }

        this.code = other.code
        val itemCopy: ArrayList<DownloadItem> = ArrayList(other.itemList.size)
        for (item in other.itemList) {
            itemCopy.add(item.copy())
        }
        itemList.addAll(itemCopy)
    }

    fun isSuccess(): Boolean = code == CODE_SUCCESS

    fun getCode(): Int = code

    /**
     * Returns the first item whose package name matches, or null when none does.
     */
    fun findItem(pkgName: String): DownloadItem? {
        var ret: DownloadItem? = null
        for (item in itemList) {
            if (item.packageName == pkgName) {
                ret = item
                break
            }
        }
        return ret
    }

    /**
     * Returns the live list, so changes made by callers show up in this object.
     */
    fun getItemList(): ArrayList<DownloadItem> = itemList

    /**
     * Adds to the current state rather than replacing it: a second call appends more items and
     * changes the code only when the new JSON has one. Example:
     * {"code":0,"list":[{"packageName":"a","theme":2}]} gives a success code and one item, a with
     * theme 2, whose other fields keep their defaults.
     */
    fun parse(data: String?) {
        if (TextUtils.isEmpty(data)) {
            return
        }

        try {
            val obj = JSONObject(data!!)
            if (obj.has("code")) {
                // A value present but not numeric falls back to 1.
                code = obj.optInt("code", 1)
            }

            if (obj.has("list")) {
                val listArray = obj.getJSONArray("list")
                val length = listArray.length()
                for (i in 0..<length) {
                    val item = listArray.getJSONObject(i)
                    val downloadItem = DownloadItem()
                    // The item is added before its fields are read, so if a typed getter throws
                    // partway, the partly filled item and all earlier items stay in the list.
                    itemList.add(downloadItem)
                    if (item.has("packageName")) {
                        downloadItem.packageName = item.getString("packageName")
                    }
                    if (item.has("theme")) {
                        downloadItem.theme = item.getInt("theme")
                    }
                    if (item.has("requireDownload")) {
                        downloadItem.requireDownload = item.getBoolean("requireDownload")
                    }
                    if (item.has("downloadState")) {
                        downloadItem.downloadState = item.getInt("downloadState")
                    }
                }
            }
        } catch (t: Throwable) {
            UxLogger.error("UxIconDownload_RespData", "Failed to parse data! err:$t, data:$data")
        }
    }

    override fun toString(): String = "ResponseData(code=$code, itemList=$itemList)"
}
