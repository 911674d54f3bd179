// Stand-in for the online wallpaper/theme servers the repositories call: a small HTTP server on 127.0.0.1 that answers
// the list requests (POST /v1/enum/child for biz "wallpaper-v2"/"theme", POST /enum/v1/child for the mobile-data limits)
// and the file downloads (GET /files/..., with Range) from the folder the run hands it; it holds no data of its own.
// It runs only when the setting debug.wallpapers.local_online_server (system property; a port, 0 = any free one) is set;
// the online host then is http://127.0.0.1:<port>/ (AppFeatureOptions asks hostFromSetting() when no host is configured).
// The folder is the setting debug.wallpapers.local_online_data (read at each request):
//   wallpaper/<WallpaperCategoryType name>/<aid>.png|jpg|webp   a static wallpaper listed under that category; its
//       thumbnail is the picture, its resource a zip holding the picture (what the download manager unpacks)
//   theme/<ThemeCategoryType category>/<aid>/                   an online theme listed under that category; its
//       thumbnail is thumbnail.png (thumbnailLand.png for wide screens), its resource the folder zipped under <aid>/
//       (the download unpacks it and reads inspiration_theme_templates.json there, paths relative to the folder)
// Any other file of the folder is served as it is under /files/<path in the folder>.
package com.oplus.wallpapers.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.concurrent.thread

object LocalOnlineServer {
    const val SETTING = "debug.wallpapers.local_online_server"
    const val DATA_SETTING = "debug.wallpapers.local_online_data"
    const val BIZ_WALLPAPER = "wallpaper-v2"
    const val BIZ_THEME = "theme"
    private val PICTURES = setOf("png", "jpg", "webp")

    /** Mobile-data download limits in MB per category id (staticPaper, dynamicPaper, onlinePaper). */
    val fileSizeLimitsMb = ConcurrentHashMap(mapOf("staticPaper" to 3L, "dynamicPaper" to 20L))

    @Volatile
    var bizVersion = "1"

    private var server: ServerSocket? = null

    val baseUrl: String? get() = server?.let { "http://127.0.0.1:${it.localPort}/" }

    private fun setting(name: String): String? = System.getProperty(name) ?: runCatching {
        android.os.SystemProperties.get(name, "")
    }.getOrNull()

    /** The folder the run hands in, if any. */
    private val dataDir: File? get() = setting(DATA_SETTING)?.trim()?.takeIf { it.isNotEmpty() }?.let(::File)

    /** The host to use when the setting asks for the local server (starting it), else null. */
    fun hostFromSetting(): String? {
        val port = setting(SETTING)?.trim()?.toIntOrNull() ?: return null
        return start(port)
    }

    @Synchronized
    fun start(port: Int = 0): String {
        server?.let { return baseUrl!! }
        val socket = ServerSocket(port, 16, InetAddress.getByName("127.0.0.1"))
        server = socket
        thread(isDaemon = true, name = "LocalOnlineServer") {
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

    /** The list items of [biz] in the folder: a theme is a folder with its thumbnails, a wallpaper a picture. */
    private fun items(biz: String): List<JsonObject> {
        val dir = dataDir ?: return emptyList()
        val theme = biz == BIZ_THEME
        return File(dir, if (theme) "theme" else "wallpaper").listFiles().orEmpty().filter { it.isDirectory }.sorted()
            .flatMap { category -> category.listFiles().orEmpty().sorted().map { category to it } }
            .mapNotNull { (category, entry) ->
                val thumbnails = if (theme) listOf("thumbnail", "thumbnailLand").mapNotNull { name ->
                    entry.listFiles { f -> f.nameWithoutExtension == name }?.firstOrNull()?.let { name to it }
                }.toMap() else mapOf("thumbnail" to entry).filter { entry.extension.lowercase() in PICTURES }
                if (thumbnails["thumbnail"] == null) return@mapNotNull null
                JsonObject().apply {
                    addProperty("aid", if (theme) entry.name else entry.nameWithoutExtension)
                    addProperty("versionCode", "1")
                    addProperty("parent", category.name)
                    if (!theme) addProperty("format", ".${entry.extension.lowercase()}")
                    addProperty("publishedTime", entry.lastModified())
                    addProperty("status", "published")
                    addProperty("resourceType", 1)
                    thumbnails.forEach { (name, file) -> add(name, fileJson(servedPath(dir, file), file.readBytes(), false)) }
                    add("fileInfo", fileJson(servedPath(dir, entry) + ".zip", zipOf(entry), true))
                }
            }
    }

    private fun servedPath(dir: File, file: File) = "/files/" + file.relativeTo(dir).invariantSeparatorsPath

    /** A zip of [file] (a picture: the one entry) or of a folder (its files under the folder's name), stable per file. */
    private fun zipOf(file: File): ByteArray {
        val zip = ByteArrayOutputStream()
        ZipOutputStream(zip).use { out ->
            file.walk().filter { it.isFile }.sorted().forEach {
                out.putNextEntry(ZipEntry(it.relativeTo(file.parentFile).invariantSeparatorsPath).apply { time = it.lastModified() })
                out.write(it.readBytes())
                out.closeEntry()
            }
        }
        return zip.toByteArray()
    }

    /** GET /files/<path>: the folder's file, or the zip a listed item's resource names (<picture or theme folder>.zip). */
    private fun served(path: String): ByteArray? {
        val file = File(dataDir ?: return null, path.removePrefix("/files/"))
        val zipped = File(file.path.removeSuffix(".zip"))
        return when {
            file.isFile -> file.readBytes()
            path.endsWith(".zip") && zipped.exists() -> zipOf(zipped)
            else -> null
        }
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
        val file = if (method == "GET") served(path) else null
        when {
            method == "POST" && path == "/v1/enum/child" -> respondJson(out, listData(String(body)))
            method == "POST" && path == "/enum/v1/child" -> respondJson(out, limitData())
            file != null -> respondFile(out, file, headers["range"])
            else -> respond(out, 404, "Not Found", "text/plain", "not found".toByteArray(), emptyMap())
        }
    }

    /** The folder's items of the requested biz, grouped by the requested categories ("aids"). */
    private fun listData(requestBody: String): JsonObject {
        val request = runCatching { JsonParser.parseString(requestBody).asJsonObject }.getOrNull() ?: JsonObject()
        val biz = request["biz"]?.asString ?: BIZ_WALLPAPER
        val requested = request["aids"]?.asJsonArray?.mapNotNull { aid ->
            runCatching { aid.asJsonObject["aid"].asString }.getOrNull()
        }.orEmpty()
        val list = JsonArray()
        items(biz).groupBy { it["parent"]?.asString.orEmpty() }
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
