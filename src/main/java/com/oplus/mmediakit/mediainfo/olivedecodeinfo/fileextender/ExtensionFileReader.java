/*
 * Reads a block of named items appended to the end of a file and returns each item's bytes by
 * name. parseFile reads an 8-byte trailer (a four-letter lowercase tag and a size), then the JSON
 * index before it, then loads the items and the index into memory. getEntryData works only after a
 * parse succeeds, and it cuts an item out of that buffer on first request. parseFile clears the
 * entry list each time it is called.
 */
package com.oplus.mmediakit.mediainfo.olivedecodeinfo.fileextender;

import android.text.TextUtils;
import android.util.Log;

import com.oplus.mmediakit.mediainfo.olivedecodeinfo.utils.ByteArrayUtils;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtensionFileReader {
    /**
     * 扩展文件头
     */
    private boolean parsed = false;      // 是否已解析到扩展信息
    private long dataOffset = 0;         // 属性数据在文件中的偏移位置
    private long extensionSize = 0;      // 扩展信息在文件中的大小
    private long jsonOffset = 0;         // json在文件中的偏移位置
    private long payloadSize = 0;        // json的大小
    /**
     * Holds the item bytes followed by the JSON index and the trailer.
     */
    private byte[] data = new byte[0];   // 扩展信息本身

    /**
     * 扩展文件头的数据项列表
     */
    private List<ExtensionEntry> entries = new ArrayList<>(); // 属性数据的属性列表

    private static class ExtensionEntry {
        public String name = "";      // 属性名
        public int offset = 0;  // 属性在属性数据中的偏移位置
        public int length = 0;  // 属性数据大小
        public int version = 1; // 版本
        /**
         * Cached copy of this item's bytes, filled by the first getEntryData call.
         */
        public byte[] data;
    }

    /**
     * Returns true only when the trailer, the index and the items all fit inside the file. Any
     * exception, such as malformed JSON or a missing key, is logged and yields false.
     */
    public boolean parseFile(String uri) {
        entries.clear();
        parsed = false;
        try {
            try (RandomAccessFile file = new RandomAccessFile(uri, "r")) {
                long fileLength = file.length();
                long jsonSizeOffset = fileLength - 8;
                if (jsonSizeOffset > 0) {
                    // 读取总json内容的字节数
                    byte[] jsonSizeBuf = new byte[8];
                    file.seek(jsonSizeOffset);
                    file.read(jsonSizeBuf, 0, jsonSizeBuf.length);
                    String head = new String(jsonSizeBuf, 0, 4);
                    long jsonSizeFromFile = ByteArrayUtils.bytesToInt(Arrays.copyOfRange(jsonSizeBuf, 4, 8), true);

                    // The size counts the JSON plus the 8 trailer bytes, so it must exceed 8 and
                    // be smaller than the file. For example, in a 1000-byte file a size of 108
                    // means 100 bytes of JSON starting at offset 892.
                    if (!isLowerCaseName(head) || jsonSizeBuf.length >= jsonSizeFromFile || jsonSizeFromFile >= fileLength) {
                        return false;
                    }

                    // 读取json
                    byte[] jsonBuf = new byte[(int) (jsonSizeFromFile - jsonSizeBuf.length)];

                    long jsonOffset = (int) (fileLength - jsonSizeFromFile);
                    file.seek(jsonOffset);
                    file.read(jsonBuf, 0, jsonBuf.length);

                    String jsonData = new String(jsonBuf);

                    JSONArray items = new JSONArray(jsonData);
                    int totalDataLength = 0;
                    for (int i = 0; i < items.length(); i++) {
                        ExtensionEntry entry = new ExtensionEntry();
                        JSONObject item = (JSONObject) items.get(i);
                        entry.name = item.getString("name");
                        entry.offset = item.getInt("offset");
                        entry.length = item.getInt("length");
                        entry.version = item.getInt("version");
                        totalDataLength += entry.length;

                        entries.add(entry);
                    }

                    // For example, items totalling 200 bytes with a size of 108 in a 1000-byte
                    // file load the last 308 bytes, starting at offset 692.
                    long fileSize = totalDataLength + jsonSizeFromFile;
                    if (fileSize < fileLength) {
                        this.jsonOffset = jsonOffset;
                        payloadSize = jsonSizeFromFile;
                        extensionSize = fileSize;
                        dataOffset = fileLength - extensionSize;
                        file.seek(dataOffset);
                        data = new byte[(int) extensionSize];
                        file.read(data, 0, data.length);
                        parsed = true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        } catch (Throwable throwable) {
            Log.d("FileExtender", "[parse]: exception : " + throwable.getMessage());
        }
        return false;
    }

    /**
     * Returns null before a successful parse or when no entry has that name; if names repeat, the
     * first listed wins. It returns the cached array itself.
     */
    public byte[] getEntryData(String name) {
        byte[] destData = null;
        if (parsed) {
            for (ExtensionEntry e : entries) {
                if (TextUtils.equals(e.name, name)) {
                    if (e.data == null) {
                        // Offsets count backward from the start of the index. With data of 308
                        // bytes, payloadSize 108, offset 50 and length 50, the copy covers
                        // data[150..199], the bytes just before the index.
                        int offset = data.length - (int) payloadSize - e.offset;
                        e.data = Arrays.copyOfRange(data, offset, offset + e.length);
                    }

                    destData = e.data;
                    break;
                }
            }
        }
        return destData;
    }

    /**
     * Any digit, space or uppercase letter fails the check.
     */
    private boolean isLowerCaseName(String name) {
        char[] chars = name.toCharArray();
        for (char c : chars) {
            if (!Character.isLowerCase(c)) {
                return false;
            }
        }
        return true;
    }
}
