// Stand-in for the network library's Retrofit service that posts files (and text fields) as a multipart form.
package com.oplus.uxsupportlib.uxnetwork.internal.api

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Url

interface MultipartUploadApi {
    @Multipart
    @POST
    fun uploadParts(@Url url: String, @Part vararg parts: MultipartBody.Part): Call<ResponseBody>

    @Multipart
    @POST
    fun uploadPartsWithFields(
        @Url url: String,
        @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part vararg parts: MultipartBody.Part
    ): Call<ResponseBody>
}
