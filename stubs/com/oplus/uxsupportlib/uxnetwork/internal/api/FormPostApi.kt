// Stand-in for the network library's Retrofit service that posts a request body (or none) with headers.
package com.oplus.uxsupportlib.uxnetwork.internal.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface FormPostApi {
    @POST
    fun post(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: RequestBody): Call<ResponseBody>

    @POST
    fun post(@Url url: String, @HeaderMap headers: Map<String, String>): Call<ResponseBody>
}
