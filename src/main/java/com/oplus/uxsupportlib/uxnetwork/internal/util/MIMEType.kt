package com.oplus.uxsupportlib.uxnetwork.internal.util

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal enum class MIMEType (
    internal val fitSuffixNames: Array<String>,
    internal val typeName: String
) {
    /**
     * AAC audio file
     */
    AAC(arrayOf(".aac"), "audio/acc"),

    /**
     * AbiWord document
     */
    ABI_WORD(arrayOf(".abw"), "application/x-abiword"),

    /**
     * Archive document (multiple files embedded)
     */
    ARCHIVE(arrayOf(".arc"), "application/x-freearc"),

    /**
     * AVI: Audio Video Interleave
     */
    AVI(arrayOf(".avi"), "video/x-msvideo"),

    /**
     * Amazon Kindle eBook format
     */
    AMAZON_EBOOK(arrayOf(".azw"), "application/vnd.amazon.ebook"),

    /**
     * Windows OS/2 Bitmap Graphics
     */
    BMP(arrayOf(".bmp"), "image/bmp"),

    /**
     * BZip archive
     */
    BZIP(arrayOf(".bz"), "application/x-bzip"),

    /**
     * BZip2 archive
     */
    BZIP2(arrayOf(".bz2"), "application/x-bzip2"),

    /**
     * C-Shell script
     */
    C_SHELL(arrayOf(".csh"), "application/x-csh"),

    /**
     * Cascading Style Sheets (CSS)
     */
    CSS(arrayOf(".css"), "text/css"),

    /**
     * Comma-separated values (CSV)
     */
    CSV(arrayOf(".csv"), "text/csv"),

    /**
     * Microsoft Word
     */
    MS_WORD(arrayOf(".doc"), "application/msword"),

    /**
     * Microsoft Word (OpenXML)
     */
    MS_WORD_XML(
        arrayOf(
            ".docx"
        ), "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    ),

    /**
     * MS Embedded OpenType fonts
     */
    MS_FONTS(arrayOf(".eot"), "application/vnd.ms-fontobject"),

    /**
     * Electronic publication (EPUB)
     */
    EPUB(arrayOf(".epub"), "application/epub+zip"),

    /**
     * Graphics Interchange Format (GIF)
     */
    GIF(arrayOf(".gif"), "image/gif"),

    /**
     * HyperText Markup Language (HTML)
     *
     */
    HTML(arrayOf(".htm", ".html"), "text/html"),

    /**
     * Icon format
     */
    ICON(arrayOf(".ico"), "image/vnd.microsoft.icon"),

    /**
     * iCalendar format
     */
    I_CALENDAR(arrayOf(".ics"), "text/calendar"),

    /**
     * Java Archive (JAR)
     */
    JAR(arrayOf(".jar"), "application/java-archive"),

    /**
     * JPEG images
     */
    JPEG(arrayOf(".jpeg", ".jpg"), "image/jpeg"),

    /**
     * JavaScript
     */
    JAVA_SCRIPT(arrayOf(".js", ".mjs"), "text/javascript"),

    /**
     * JSON format
     */
    JSON(arrayOf(".json"), "application/json"),

    /**
     * JSON-LD format
     */
    JSON_LD(arrayOf(".jsonld"), "application/ld+json"),

    /**
     * Musical Instrument Digital Interface (MIDI)
     */
    MIDI(arrayOf(".mid", ".midi"), "audio/midi"),

    /**
     * MP3 audio
     */
    MP3(arrayOf(".mp3"), "audio/mpeg"),

    /**
     * MPEG Video
     */
    MPEG(arrayOf(".mpeg"), "video/mpeg"),

    /**
     * Apple Installer Package
     */
    APPLE_INSTALLER(arrayOf(".mpkg"), "application/vnd.apple.installer+xml"),

    /**
     * OpenDocument presentation document
     */
    OPEN_DOCUMENT_PRESENTATION(
        arrayOf(
            ".odp"
        ), "application/vnd.oasis.opendocument.presentation"
    ),

    /**
     * OpenDocument spreadsheet document
     */
    OPEN_DOCUMENT_SPREADSHEET(
        arrayOf(
            ".ods"
        ), "application/vnd.oasis.opendocument.spreadsheet"
    ),

    /**
     * OpenDocument text document
     */
    OPEN_DOCUMENT_TEXT(arrayOf(".odt"), "application/vnd.oasis.opendocument.text"),

    /**
     * OGG audio
     */
    OGG_AUDIO(arrayOf(".oga"), "audio/ogg"),

    /**
     * OGG video
     */
    OGG_VIDEO(arrayOf(".ogv"), "video/ogg"),

    /**
     * OGG
     */
    OGG(arrayOf(".ogx"), "application/ogg"),

    /**
     * OpenType font
     */
    OTF(arrayOf(".otf"), "font/otf"),

    /**
     * Portable Network Graphics
     */
    PNG(arrayOf(".png"), "image/png"),

    /**
     * Adobe Portable Document Format (PDF)
     */
    PDF(arrayOf(".pdf"), "application/pdf"),

    /**
     * Microsoft PowerPoint
     */
    MS_POWER_POINT(arrayOf(".ppt"), "application/vnd.ms-powerpoint"),

    /**
     * Microsoft PowerPoint (OpenXML)
     */
    MS_POWER_POINT_XML(
        arrayOf(
            ".pptx"
        ), "application/vnd.openxmlformats-officedocument.presentationml.presentation"
    ),

    /**
     * RAR archive
     */
    RAR(arrayOf(".rar"), "application/x-rar-compressed"),

    /**
     * Rich Text Format (RTF)
     */
    RTF(arrayOf(".rtf"), "application/rtf"),

    /**
     * Bourne shell script
     */
    BOURNE_SHELL_SCRIPT(arrayOf(".sh"), "application/x-sh"),

    /**
     * Scalable Vector Graphics (SVG)
     */
    SVG(arrayOf(".svg"), "image/svg+xml"),

    /**
     * Small web format (SWF) or Adobe Flash document
     */
    SWF(arrayOf(".swf"), "application/x-shockwave-flash"),

    /**
     * Tape Archive (TAR)
     */
    TAR(arrayOf(".tar"), "application/x-tar"),

    /**
     * Tagged Image File Format (TIFF)
     */
    TIFF(arrayOf(".tif", ".tiff"), "image/tiff"),

    /**
     * TrueType Font
     */
    TTF(arrayOf(".ttf"), "font/ttf"),

    /**
     * Text, (generally ASCII or ISO 8859-n)
     */
    TEXT(arrayOf(".txt"), "text/plain"),

    /**
     * Microsoft Visio
     */
    MS_VISIO(arrayOf(".vsd"), "application/vnd.visio"),

    /**
     * Waveform Audio Format
     */
    WAV(arrayOf(".wav"), "audio/wav"),

    /**
     * WEBM audio
     */
    WEBM_AUDIO(arrayOf(".weba"), "audio/webm"),

    /**
     * WEBM video
     */
    WEBM_VIDEO(arrayOf(".webm"), "video/webm"),

    /**
     * WEBM image
     */
    WEBM_IMAGE(arrayOf(".webp"), "image/webp"),

    /**
     * Web Open Font Format (WOFF)
     */
    WOFF(arrayOf(".woff"), "font/woff"),

    /**
     * Web Open Font Format (WOFF)
     */
    WOFF2(arrayOf(".woff2"), "font/woff2"),

    /**
     * XHTML
     */
    XHTML(arrayOf(".xhtml"), "application/xhtml+xml"),

    /**
     * Microsoft Excel
     */
    MS_EXCEL(arrayOf(".xls"), "application/vnd.ms-excel"),

    /**
     * Microsoft Excel (OpenXML)
     */
    MS_EXCEL_XML(arrayOf(".xlsx"), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),

    /**
     * XML
     */
    XML(arrayOf(".xml"), "text/xml"),

    /**
     * XUL
     */
    XUL(arrayOf(".xul"), "application/vnd.mozilla.xul+xml"),

    /**
     * ZIP archive
     */
    ZIP(arrayOf(".zip"), "application/zip"),

    /**
     * 3GPP audio/video container
     */
    THREE_GPP(arrayOf(".3gp"), "video/3gpp"),

    /**
     * 3GPP2 audio/video container
     */
    THREE_GPP2(arrayOf(".3g2"), "video/3gpp2"),

    /**
     * 7-zip archive
     */
    SEVEN_ZIP(arrayOf(".7z"), "application/x-7z-compressed"),

    /**
     * Text, (Markdown）
     */
    MARKDOWN(arrayOf(".md"), "text/markdown"),

    /**
     * MP4
     */
    MP4(arrayOf(".mp4"), "video/mp4"),

    /**
     * Google Android Package
     */
    APK(arrayOf(".apk"), "application/vnd.android.package-archive"),

    /**
     * Any kind of binary data
     */
    BINARY_DATA(arrayOf(".bin"), "application/octet-stream")


}
