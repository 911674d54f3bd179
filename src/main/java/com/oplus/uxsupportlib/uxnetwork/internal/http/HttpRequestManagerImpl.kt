/*
 * Executes one HTTP request synchronously through a Retrofit FormPostApi and turns the outcome
 * into an HttpResult. execute() resolves the URL with HttpUtils and the configured urlResolver,
 * and createCall() builds a POST with an optional body. executeRequest() runs the call and either
 * returns the raw body string or converts it with a Gson-backed converter for
 * request.responseType. Unsuccessful responses and caught network, request-building and JSON
 * errors are returned as HttpResult.Error instead of being thrown.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.http

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.oplus.uxsupportlib.uxnetwork.NetworkConfig
import com.oplus.uxsupportlib.uxnetwork.http.HttpMethod
import com.oplus.uxsupportlib.uxnetwork.http.HttpRequest
import com.oplus.uxsupportlib.uxnetwork.http.HttpResult
import com.oplus.uxsupportlib.uxnetwork.internal.api.FormPostApi
import com.oplus.uxsupportlib.uxnetwork.internal.converter.Converter
import com.oplus.uxsupportlib.uxnetwork.internal.converter.GsonConverterFactory
import com.oplus.uxsupportlib.uxnetwork.internal.util.HttpUtils
import com.oplus.uxsupportlib.uxnetwork.internal.util.UxLogger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.util.concurrent.Executor

private const val TAG = "HttpRequestManagerImpl"

internal class HttpRequestManagerImpl(retrofit: Retrofit, mLogUtils: UxLogger,
                                      networkConfiguration: NetworkConfig) : HttpRequestHandler {

    // Log Util
    private val logUtils: UxLogger = mLogUtils

    /**
     * Retrofit creates the FormPostApi implementation once, when this manager is constructed.
     */
    private val api: FormPostApi = retrofit.create(FormPostApi::class.java)

    private val executor: Executor = networkConfiguration.backgroundExecutor

    /**
     * One Gson-backed factory serves both request serialization in createCall and response
     * conversion in executeRequest.
     */
    private val converterFactory: Converter.Factory = GsonConverterFactory(Gson())

    private val urlResolver = networkConfiguration.urlResolver

    /**
     * The only branch handles HttpMethod.JsonMethod and always calls api.post. A non-null
     * jsonObject takes priority and is serialized by the Gson converter. Without it, the charset
     * field is sent as the raw body, typed by contentType, but only when both are set; otherwise
     * the POST carries no body.
     */
    private fun createCall(request: HttpRequest, url: String) : Call<ResponseBody> {
        val jsonMethod: HttpMethod.JsonMethod
        return when (request.method) {
            is HttpMethod.JsonMethod -> {
                jsonMethod = request.method
                val body = if (jsonMethod.jsonObject != null) {
                    converterFactory.forClass(Any::class.java).convert(jsonMethod.jsonObject) as RequestBody?
                } else if (jsonMethod.charset != null && jsonMethod.contentType != null) {
                    jsonMethod.charset.toRequestBody(jsonMethod.contentType.toMediaType())
                } else {
                    null
                }
                if (body != null) {
                    api.post(url, request.headers, body)
                } else {
                    api.post(url, request.headers)
                }
            }
        }
    }

    private fun errorResponse(e: Throwable): HttpResult {
        return HttpResult.Error(e) as HttpResult
    }

    /**
     * For a non-2xx response, the Error wraps an IOException whose message holds the error body,
     * or "empty" when that body is missing or blank. A successful body is read fully into a
     * String.
     */
    @Suppress("UNCHECKED_CAST")
    private fun parseResponse(response: Response<ResponseBody>): HttpResult? {
        if (!response.isSuccessful) {
            val bodyStr = response.errorBody()?.string() ?: "empty"
            val error = IOException("Unsuccessful response. Error body: ${if (bodyStr.isNotBlank())
                bodyStr else "empty"}")
            logUtils.warn(TAG, "Unsuccessful response", null, error)
            return HttpResult.Error(error) as HttpResult
        }
        val responseBody = response.body()
        return if (responseBody == null) HttpResult.Loading() else HttpResult.Success(responseBody.string())
    }

    /**
     * Status handling matches parseResponse but logs nothing for unsuccessful responses. The body
     * is read once into a String, so the converter and the failure logs see the same text.
     * JsonSyntaxException is a subclass of JsonParseException, so it must be caught first to get
     * its own log line.
     */
    @Suppress("UNCHECKED_CAST")
    private fun parseConvertedResponse(response: Response<ResponseBody>, converter: Converter<String, Any?>): HttpResult {
        val body: String

        if (!response.isSuccessful) {
            val bodyStr = response.errorBody()?.string() ?: "empty"
            return HttpResult.Error(
                IOException("Unsuccessful response. error body: ${if (bodyStr.isNotBlank())
                    bodyStr else "empty"}")) as HttpResult
        }
        val responseBody = response.body() ?: return HttpResult.Loading()
        body = responseBody.string()
        return try {
            HttpResult.Success(converter.convert(body))
        } catch (e: JsonSyntaxException) {
            logUtils.warn(TAG, "Fail to convert json string.", " Str: $body", e)
            errorResponse(e)
        } catch (e: JsonParseException) {
            logUtils.warn(TAG, "Bad json string.", " Str: $body", e)
            errorResponse(e)
        }
    }

    /**
     * A null responseType returns the body as a plain String; otherwise converterFactory.forType
     * builds a converter for that type. IOException means no usable response from execute() or the
     * body read, and RuntimeException covers failures while building the call or converting.
     */
    @Suppress("UNCHECKED_CAST")
    private fun executeRequest(request: HttpRequest, url: String): HttpResult {
        return try {
            val response = createCall(request, url).execute()
            if (null == request.responseType) {
                parseResponse(response!!) as HttpResult
            } else {
                parseConvertedResponse(response!!, converterFactory.forType(request.responseType)) as HttpResult
            }
        } catch (e: IOException) {
            logUtils.warn(TAG, "Fail to talk to service.", " Request: $request", e)
            errorResponse(e) as HttpResult
        } catch (e: RuntimeException) {
            logUtils.error(TAG, "Fail to create http request.", " Request: $request", e)
            errorResponse(e) as HttpResult
        }
    }

    /**
     * The URL is resolved per call from the request and urlResolver, and the request blocks the
     * calling thread until the response is parsed.
     */
    override fun execute(request: HttpRequest): HttpResult {
        return executeRequest(request, HttpUtils.buildUrl(urlResolver, request))
    }
}
