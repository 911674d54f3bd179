// Stand-in for the network library's Retrofit service that streams a file, whole or from a byte offset.
package com.oplus.uxsupportlib.uxnetwork.internal.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileDownloadApi {
    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>

    @Streaming
    @GET
    fun downloadRange(@Url url: String, @Header("Range") range: String): Call<ResponseBody>
}
