// Stand-in for the online wallpaper/theme servers the repositories call: a small HTTP server on 127.0.0.1 that answers
// the list requests (POST /v1/enum/child for biz "wallpaper-v2"/"theme", POST /enum/v1/child for the mobile-data limits)
// and the file downloads (GET, with Range) from the data it holds. It runs only when the setting
// debug.wallpapers.local_online_server (system property; a port, 0 = any free one) is set; the online host then is
// http://127.0.0.1:<port>/ (AppFeatureOptions asks hostFromSetting() when no host is configured).
package com.oplus.wallpapers.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.concurrent.thread

object LocalOnlineServer {
    const val SETTING = "debug.wallpapers.local_online_server"
    const val BIZ_WALLPAPER = "wallpaper-v2"
    const val BIZ_THEME = "theme"

    /** Served files by path ("/files/..."). */
    val files = ConcurrentHashMap<String, ByteArray>()

    /** Held list items per biz; each item's "parent" names the category it is listed under. */
    val items = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** Mobile-data download limits in MB per category id (staticPaper, dynamicPaper, onlinePaper). */
    val fileSizeLimitsMb = ConcurrentHashMap(mapOf("staticPaper" to 3L, "dynamicPaper" to 20L))

    @Volatile
    var bizVersion = "1"

    private var server: ServerSocket? = null

    val baseUrl: String? get() = server?.let { "http://127.0.0.1:${it.localPort}/" }

    /** The host to use when the setting asks for the local server (starting it), else null. */
    fun hostFromSetting(): String? {
        val value = System.getProperty(SETTING) ?: runCatching {
            android.os.SystemProperties.get(SETTING, "")
        }.getOrNull()
        val port = value?.trim()?.toIntOrNull() ?: return null
        return start(port)
    }

    @Synchronized
    fun start(port: Int = 0): String {
        server?.let { return baseUrl!! }
        val socket = ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"))
        server = socket
        items.getOrPut(BIZ_THEME) { CopyOnWriteArrayList() }
        thread(isDaemon = true, name = "LocalOnlineServer") {
            // Sample wallpapers, made before the first request is accepted (requests wait in the backlog meanwhile).
            if (items[BIZ_WALLPAPER] == null) {
                addWallpaper("local_nature_1", "Nature", solidPng(1080, 2400, 0x3F7F5F), solidPng(270, 600, 0x3F7F5F))
                addWallpaper("local_calm_1", "Calm", solidPng(1080, 2400, 0x5F7FBF), solidPng(270, 600, 0x5F7FBF))
            }
            while (!socket.isClosed) {
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { runCatching { serve(client) } }
            }
        }
        return baseUrl!!
    }

    @Synchronized
    fun stop() {
        server?.close()
        server = null
    }

    /**
     * Holds a static wallpaper listed under [parent] (a WallpaperCategoryType name): its resource is a zip holding the
     * image (what the download manager unpacks), its thumbnail the plain image.
     */
    fun addWallpaper(aid: String, parent: String, image: ByteArray, thumbnail: ByteArray, format: String = "png") {
        val path = "/files/wallpaper/$aid.zip"
        val thumbPath = "/files/wallpaper/${aid}_thumb.$format"
        val zip = ByteArrayOutputStream()
        ZipOutputStream(zip).use {
            it.putNextEntry(ZipEntry("$aid.$format"))
            it.write(image)
            it.closeEntry()
        }
        files[path] = zip.toByteArray()
        files[thumbPath] = thumbnail
        val item = JsonObject().apply {
            addProperty("aid", aid)
            addProperty("versionCode", "1")
            addProperty("parent", parent)
            addProperty("format", ".$format")
            addProperty("publishedTime", System.currentTimeMillis())
            addProperty("status", "published")
            addProperty("resourceType", 1)
            add("thumbnail", fileJson(thumbPath, thumbnail, false))
            add("fileInfo", fileJson(path, files[path]!!, true))
        }
        items.getOrPut(BIZ_WALLPAPER) { CopyOnWriteArrayList() }.add(item)
    }

    fun fileJson(path: String, bytes: ByteArray, withSize: Boolean) = JsonObject().apply {
        addProperty("path", path)
        addProperty("md5", MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) })
        if (withSize) addProperty("size", bytes.size.toLong())
    }

    private fun serve(socket: Socket) = socket.use { s ->
        val input = BufferedInputStream(s.getInputStream())
        val requestLine = readLine(input) ?: return
        val headers = HashMap<String, String>()
        while (true) {
            val line = readLine(input)
            if (line.isNullOrEmpty()) break
            val colon = line.indexOf(':')
            if (colon > 0) headers[line.substring(0, colon).trim().lowercase()] = line.substring(colon + 1).trim()
        }
        val body = ByteArray(headers["content-length"]?.toIntOrNull() ?: 0)
        var read = 0
        while (read < body.size) {
            val n = input.read(body, read, body.size - read)
            if (n < 0) break
            read += n
        }
        val parts = requestLine.split(" ")
        val method = parts[0]
        val path = parts.getOrElse(1) { "/" }.substringBefore('?')
        val out = s.getOutputStream()
        val file = files[path]
        when {
            method == "POST" && path == "/v1/enum/child" -> respondJson(out, listData(String(body)))
            method == "POST" && path == "/enum/v1/child" -> respondJson(out, limitData())
            method == "GET" && file != null -> respondFile(out, file, headers["range"])
            else -> respond(out, 404, "Not Found", "text/plain", "not found".toByteArray(), emptyMap())
        }
    }

    /** The held items of the requested biz, grouped by the requested categories ("aids"). */
    private fun listData(requestBody: String): JsonObject {
        val request = runCatching { JsonParser.parseString(requestBody).asJsonObject }.getOrNull() ?: JsonObject()
        val biz = request["biz"]?.asString ?: BIZ_WALLPAPER
        val requested = request["aids"]?.asJsonArray?.mapNotNull { aid ->
            runCatching { aid.asJsonObject["aid"].asString }.getOrNull()
        }.orEmpty()
        val held = items[biz].orEmpty()
        val list = JsonArray()
        held.groupBy { it["parent"]?.asString.orEmpty() }
            .filterKeys { requested.isEmpty() || it in requested }
            .forEach { (parent, children) ->
                list.add(JsonObject().apply {
                    addProperty("aid", parent)
                    add("children", JsonArray().apply { children.forEach { add(it) } })
                })
            }
        return JsonObject().apply {
            addProperty("bizVersion", bizVersion)
            add("fileHost", JsonObject().apply { addProperty("manual", baseUrl!!.trimEnd('/')) })
            add("list", list)
        }
    }

    private fun limitData() = JsonObject().apply {
        addProperty("bizVersion", bizVersion)
        val config = JsonObject().apply { fileSizeLimitsMb.forEach { (id, mb) -> addProperty(id, mb) } }
        val child = JsonObject().apply { add("flowConfig", config) }
        val entry = JsonObject().apply {
            addProperty("aid", "downloadConfig")
            add("children", JsonArray().apply { add(child) })
        }
        add("list", JsonArray().apply { add(entry) })
    }

    private fun respondJson(out: OutputStream, data: JsonObject) {
        val envelope = JsonObject().apply {
            addProperty("code", 200)
            addProperty("success", true)
            addProperty("message", "success")
            add("data", data)
        }
        respond(out, 200, "OK", "application/json", envelope.toString().toByteArray(), emptyMap())
    }

    private fun respondFile(out: OutputStream, file: ByteArray, range: String?) {
        val from = range?.removePrefix("bytes=")?.substringBefore('-')?.toIntOrNull()
        if (from == null || from <= 0 || from >= file.size) {
            respond(out, 200, "OK", "application/octet-stream", file, emptyMap())
        } else {
            respond(
                out, 206, "Partial Content", "application/octet-stream", file.copyOfRange(from, file.size),
                mapOf("Content-Range" to "bytes $from-${file.size - 1}/${file.size}")
            )
        }
    }

    private fun respond(out: OutputStream, code: Int, reason: String, type: String, body: ByteArray, extra: Map<String, String>) {
        val head = StringBuilder("HTTP/1.1 $code $reason\r\n")
            .append("Content-Type: $type\r\nContent-Length: ${body.size}\r\nConnection: close\r\n")
        extra.forEach { (k, v) -> head.append("$k: $v\r\n") }
        out.write(head.append("\r\n").toString().toByteArray())
        out.write(body)
        out.flush()
    }

    private fun readLine(input: InputStream): String? {
        val line = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b < 0) return if (line.size() == 0) null else line.toString()
            if (b == '\n'.code) return line.toString().trimEnd('\r')
            line.write(b)
        }
    }

    /** A PNG image of one colour (RGB), encoded here so the server needs no image library. */
    fun solidPng(width: Int, height: Int, rgb: Int): ByteArray {
        val pixels = ByteArrayOutputStream()
        DeflaterOutputStream(pixels).use { deflate ->
            val row = ByteArray(1 + width * 3)
            for (x in 0 until width) {
                row[1 + x * 3] = (rgb shr 16).toByte()
                row[2 + x * 3] = (rgb shr 8).toByte()
                row[3 + x * 3] = rgb.toByte()
            }
            repeat(height) { deflate.write(row) }
        }
        val png = ByteArrayOutputStream()
        val data = DataOutputStream(png)
        data.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, content: ByteArray) {
            data.writeInt(content.size)
            val crc = CRC32()
            crc.update(type.toByteArray())
            crc.update(content)
            data.write(type.toByteArray())
            data.write(content)
            data.writeInt(crc.value.toInt())
        }
        val header = ByteArrayOutputStream()
        DataOutputStream(header).apply {
            writeInt(width)
            writeInt(height)
            write(byteArrayOf(8, 2, 0, 0, 0))
        }
        chunk("IHDR", header.toByteArray())
        chunk("IDAT", pixels.toByteArray())
        chunk("IEND", ByteArray(0))
        return png.toByteArray()
    }
}
