/*
 * Stream and hashing helpers for wallpaper files. openInputStream turns a content URI, a file URI,
 * an absolute path or a relative group path into an InputStream, and exportLivePhoto uses it to
 * copy any such source to a local file. Three MD5 helpers produce lowercase 32-character hex
 * strings from a bitmap's PNG encoding, a file's bytes or a string's UTF-8 bytes, and
 * isFileMd5Equal builds on the file variant. Failures inside the work are logged and turned into
 * null or false.
 */
package com.oplus.wallpapers.core.data.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.oplus.wallpapers.rely.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Objects;

public abstract class FileUtils {

    /**
     * Lookup table for bytesToHex. Its index is a 4-bit value, so it must hold exactly 16
     * lowercase digits.
     */
    private static final char[] HEX_CHARS = {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f',
    };

    /**
     * Accepts anything openInputStream accepts; copies in 1 KB chunks and overwrites the target
     * file. Both streams are closed in finally, input first.
     */
    public static boolean exportLivePhoto(Context context, String filePath, String targetPath) {
        LogUtils.w("FileUtils", "exportLivePhoto filePath:" + filePath + ", targetPath:" + targetPath);
        File targetFile = new File(targetPath);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = openInputStream(context, filePath);
            if (in == null) {
                LogUtils.e("FileUtils", "Failed to get input stream from URI");
                return false;
            }

            // The target is opened only after the source is known to be readable, so a bad source
            // leaves the target untouched. FileOutputStream truncates an existing target.
            out = new FileOutputStream(targetFile);

            byte[] buffer = new byte[1024];
            int bytesRead;

            // 读取URI文件并保存
            while ((bytesRead = in.read(buffer)) != -1) {
                // Only bytesRead bytes are written, so the last partial chunk carries no stale
                // buffer data.
                out.write(buffer, 0, bytesRead);
            }

            LogUtils.d("FileUtils", "File saved to " + targetPath);
            return true;
        } catch (IOException e) {
            LogUtils.e("FileUtils", "Failed to save file from URI, error:" + e.getMessage());
            return false;
        } catch (Exception e) {
            LogUtils.e("FileUtils", "Failed to save file from URI, error:" + e.getMessage());
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                LogUtils.e("FileUtils", "Failed to close streams, " + e.getMessage());
            }
        }
    }

    /**
     * Hashes the lossless PNG encoding rather than the raw pixels. A null source or a failing
     * compress returns null.
     */
    public static String bitmapToMd5(Bitmap source) {
        // 将Bitmap转换为字节数组
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            source.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();

            // 使用MD5算法计算字节数组的哈希值
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(bytes);

            // 将哈希值转换为16进制字符串
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff turns a negative byte into 0..255. A single digit is padded:
                // 0x05 gives "5", then "05", which keeps the result at 32 characters.
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }

            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a missing path or a directory. The whole file is memory-mapped read-only
     * and fed to MD5 in one update. Any error while opening, mapping or hashing is logged and
     * yields null.
     */
    public static String fileToMd5(File file) {
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        try ( FileInputStream in = new FileInputStream(file)) {
            FileChannel ch = in.getChannel();
            MappedByteBuffer buf = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(buf);
            return bytesToHex(digester.digest());
        } catch (Exception e) {
            LogUtils.e("FileUtils", "Fail to get MD5 of file: " + file.getName() + " e: " + e);
        }
        return null;
    }

    /**
     * 通过文件地址或者file uri地址打开输入流
     *
     * @param context 上下文
     * @param filepath    文件路径或uri
     * @return inputStream
     */
    public static InputStream openInputStream(Context context, String filepath) {
        InputStream inputStream = null;
        try {
            Uri uri = Uri.parse(filepath);
            // Checks run in order: a content URI goes through the ContentResolver, a file URI is
            // opened by its decoded path, then a plain absolute path, then a relative
            // wallpaper-group path. Any other string is logged and returns null.
            if (Objects.equals(uri.getScheme(), "content")) {
                inputStream = context.getContentResolver().openInputStream(uri);
            } else if (Objects.equals(uri.getScheme(), "file")) {
                inputStream = new FileInputStream(uri.getPath());
            } else if (filepath.startsWith("/")) {
                inputStream = new FileInputStream(filepath);
            } else if (filepath.contains("common/wallpaper_group/")) {
                // A relative group path is resolved under the first decoupled wallpaper root when
                // the file exists there, otherwise under the second root. A file missing from both
                // roots ends in FileNotFoundException and a null result.
                if (new File("/my_company/decouping_wallpaper" + File.separator + filepath).exists()) {
                    inputStream = new FileInputStream("/my_company/decouping_wallpaper" + File.separator + filepath);
                } else {
                    inputStream = new FileInputStream("/my_product/decouping_wallpaper" + File.separator + filepath);
                }
            } else {
                LogUtils.e("FileUtils", "unknown filepath:" + filepath);
            }
        } catch (FileNotFoundException e) {
            LogUtils.e("FileUtils", "getInputStream FileNotFoundException:" + e.getMessage());
        } catch (SecurityException e) {
            LogUtils.e("FileUtils", "getInputStream SecurityException:" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e("FileUtils", "getInputStream Exception:" + e.getMessage());
        }
        return inputStream;
    }

    /**
     * Each byte becomes two characters, high nibble first. Masking before the shift keeps the
     * index in 0..15 for negative bytes, so 0xA7 gives 'a' then '7'.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            char high = HEX_CHARS[(b & 0xF0) >> 4];
            char low = HEX_CHARS[b & 0x0F];
            sb.append(high);
            sb.append(low);
        }

        return sb.toString();
    }


    /**
     * Null or empty text returns null and is not hashed. Otherwise the UTF-8 bytes are hashed and
     * hex-encoded.
     */
    public static String stringToMd5(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = Objects.requireNonNull(text).getBytes(StandardCharsets.UTF_8);
            return bytesToHex(digest.digest(bytes));
        } catch (Exception e) {
            LogUtils.e("FileUtils", "Fail to get MD5 of str: " + text + " e: " + e);
        }
        return null;
    }

    /**
     * A missing file returns false without hashing. The comparison is exact and case-sensitive, so
     * md5 must be lowercase hex to match.
     */
    public static boolean isFileMd5Equal(File file, String md5) {
        String fileMd5;
        if (file.exists()) {
            fileMd5 = FileUtils.fileToMd5(file);
            return TextUtils.equals(fileMd5, md5);
        }
        return false;
    }
}
