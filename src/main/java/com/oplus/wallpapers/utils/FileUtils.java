/*
 * Static helpers for the app's on-disk files: building cache, download and per-item paths under
 * the context's cache and files directories, creating temp download files, clearing a directory's
 * entries, reporting free space, writing bitmaps and byte streams to files, and hashing files or
 * strings to lowercase hex MD5. Both MD5 helpers share bytesToHex, and isFileMd5Equal builds on
 * getFileMd5 to compare a stored file against an expected digest. Failures are logged and reported
 * as false, null or zero; createDownloadTempFile throws instead.
 */
package com.oplus.wallpapers.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.StatFs;
import android.text.TextUtils;

import com.oplus.wallpapers.rely.AbsWallpapersApp;
import com.oplus.wallpapers.core.data.model.bean.OnlineWallpaperItem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import com.oplus.wallpapers.rely.utils.LogUtils;

public class FileUtils {

    /**
     * Lookup table indexed by a 4-bit value from 0 to 15, giving the lowercase hex character that
     * bytesToHex appends.
     */
    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * 清空文件夹，清空后的目录依然存在
     */
    public static boolean clearDirectory(Context context, String filePath) {
        // Deletes only the direct entries of the directory. A subdirectory that still holds
        // entries is not emptied, File.delete fails on it and the result becomes false. A null
        // context or empty path returns false before the disk is touched.
        if (context == null) {
            LogUtils.e("FileUtils", "clearDirData context == null");
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            LogUtils.e("FileUtils", "clearDirData filePath is empty");
            return false;
        }
        LogUtils.d("FileUtils", "clearDirData filePath = " + filePath);
        try {
            boolean success = true;
            File registerFile = new File(filePath);
            // A missing directory counts as already clear and returns true. Any exception thrown
            // while listing or deleting is caught below and yields false.
            if (registerFile.exists()) {
                for (File file : registerFile.listFiles()) {
                    if (file == null) {
                        LogUtils.w("FileUtils", "clearDirData file = null.");
                        continue;
                    }
                    LogUtils.d("FileUtils", "clearDirData file = " + file.getAbsolutePath());
                    // Keeps going after a failed delete so the remaining entries are still
                    // removed; one failure is enough to make the whole call report false.
                    if (!file.delete()) {
                        success = false;
                    }
                }

            }
            return success;
        } catch (Exception e) {
            LogUtils.e("FileUtils", "clearDirData e " + e);
        }
        return false;
    }

    /**
     * Creates a fresh empty file named resource plus a generated part in the download cache
     * directory, making that directory first. File.createTempFile with a null suffix appends .tmp
     * and picks a name not already in use.
     */
    public static File createDownloadTempFile(Context context) throws IOException {
        File dir = getDownloadDir(context);
        // Make sure the directory exists
        if ((!dir.exists() || !dir.isDirectory()) && !dir.mkdirs()) {
            // Reached only when the path is missing or is a plain file, and mkdirs could not
            // create the directory.
            throw new IOException("Fail to create download cache directory");
        }

        return File.createTempFile("resource", null, dir);
    }

    /**
     * Returns the free bytes on the volume that holds the app-private directory named by filePath,
     * which Context.getDir creates if needed. A null context returns 0.
     */
    public static int getAvailableBytes(Context context, String filePath) {
        if (context == null) {
            LogUtils.e("FileUtils", "getAvailableBytes context is null");
            return 0;
        }
        File file = context.getDir(filePath, Context.MODE_PRIVATE);
        if (file != null) {
            String resourcePath = file.getAbsolutePath();
            StatFs statFs = new StatFs(resourcePath);
            try {
                // restat refreshes the statistics; an IllegalArgumentException is only logged, and
                // the values read when the StatFs was built are used.
                statFs.restat(resourcePath);
            } catch (IllegalArgumentException e) {
                LogUtils.e("FileUtils", "getAvailableBytes e = " + e);
            }
            // Clamp to int range, the product can exceed Integer.MAX_VALUE
            long availableBytes = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
            // Example: 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000, which
            // exceeds the int range, so 2,147,483,647 is returned.
            return (int) Math.min(availableBytes, Integer.MAX_VALUE);
        }
        return 0;
    }

    /**
     * Uses the application context from AbsWallpapersApp, so unlike the other path helpers it
     * needs no Context argument. The directory is not created here.
     */
    public static File getImageCacheDir() {
        return new File(AbsWallpapersApp.getAppContext().getCacheDir(), "images/");
    }

    public static File getDownloadDir(Context context) {
        return new File(context.getCacheDir(), "download");
    }

    /**
     * Compute the MD5 of a file.
     *
     * @param file the file to compute the MD5
     * @return the MD5 value, or null if failed
     */
    public static String getFileMd5(File file) {
        // A missing path or a directory yields null without opening anything.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        try (FileInputStream fis = new FileInputStream(file)) {
            // Maps the whole file read-only so the digest reads it without a copy loop. Any
            // failure, including an unavailable MD5 algorithm, is logged and yields null.
            MappedByteBuffer buffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(buffer);
            return bytesToHex(digest.digest());
        } catch (Exception e) {
            LogUtils.e("FileUtils", "Fail to get MD5 of file: " + file.getName() + " e: " + e);
        }
        return null;
    }

    /**
     * Convert bytes to lowercase hex string
     * @param bytes the bytes to convert
     * @return hex string that parsed from the bytes
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length);
        for (byte aByte : bytes) {
            // The byte is promoted to int with sign extension, and the masks keep each index
            // within 0 to 15. For 0xAB the high nibble 0xA gives 'a' and the low nibble 0xB gives
            // 'b'. A 16-byte MD5 digest becomes 32 characters.
            builder.append(hexDigits[(aByte & 0xF0) >> 4]);
            builder.append(hexDigits[aByte & 0x0F]);
        }
        return builder.toString();
    }

    /**
     * The per-item directory is filesDir/online/<id>, and the resource and thumbnail files below
     * both live in it. Nothing is created on disk.
     */
    public static File getOnlineItemDir(Context context, OnlineWallpaperItem item) {
        String id = item.getId();
        return new File(context.getFilesDir(), "online" + File.separator + id);
    }

    public static File getOnlineResourceFile(Context context, OnlineWallpaperItem item) {
        // The file name is resource followed by the suffix of the item's format.
        return new File(getOnlineItemDir(context, item), "resource" + item.getFormat().getSuffix());
    }

    public static File getOnlineThumbnailFile(Context context, OnlineWallpaperItem item) {
        return new File(getOnlineItemDir(context, item), "thumbnail");
    }

    /**
     * Compute the MD5 of a string
     *
     * @param str the string to compute the MD5
     * @return the MD5 value, or null if failed
     */
    public static String getStringMd5(String str) {
        // Null and empty input both return null, so the empty string cannot be hashed here.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes, so the digest does not depend on the platform's default
            // charset.
            return bytesToHex(digest.digest(str.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            LogUtils.e("FileUtils", "Fail to get MD5 of str: " + str + " e: " + e);
        }
        return null;
    }

    /**
     * Make sure the parent directory exists
     * @param file file path
     * @return true if parent directory exists or created, otherwise false
     */

    public static boolean ensureParentDir(File file) {
        File parentFile = file.getParentFile();
        if (parentFile == null) {
            return true;
        }
        // mkdirs returns false when the directory already exists, so the second check turns that
        // case into true. The result stays false if the path exists as a plain file.
        return parentFile.mkdirs() || (parentFile.exists() && parentFile.isDirectory());
    }

    /**
     * Writes the bitmap as PNG to destPath, overwriting any existing file. PNG is lossless, so the
     * quality value 100 has no effect. Null input or a null path returns false.
     */
    public static boolean saveBitmap(Bitmap in, String destPath) {
        FileOutputStream fos = null;
        if (in == null || destPath == null) {
            LogUtils.e("FileUtils", "saveBitmap in = " + in + ", destPath = " + destPath);
            return false;
        }
        File file = new File(destPath);
        try {
            fos = new FileOutputStream(file);
            in.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            LogUtils.e("FileUtils", "saveBitmap e " + e);
            return false;
        } finally {
            if (fos != null) {
                try {
                    // Flush and close run on every path once the stream is open; a failure here is
                    // only logged and does not change the result.
                    fos.flush();
                    fos.close();
                } catch (IOException fosException) {
                    LogUtils.e("FileUtils", "saveBitmap fos e " + fosException);
                }
            }
        }
        return true;
    }

    /**
     * Copies the whole input into fos in 8192-byte chunks and closes fos afterwards on every path,
     * so the caller hands over the output stream and must not use it again. The input stream is
     * left open.
     */
    public static boolean writeStream(ByteArrayInputStream in, FileOutputStream fos) {
        byte[] buffer = new byte[8192];
        int len;
        try {
            while ((len = in.read(buffer, 0, 8192)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException inputException) {
            LogUtils.e("FileUtils", "saveByteArrayInputStream e " + inputException);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException fosException) {
                    LogUtils.e("FileUtils", "saveByteArrayInputStream fos e " + fosException);
                }
            }
        }
        return true;
    }

    public static boolean saveStreamToFile(ByteArrayInputStream in, String destPath) {
        FileOutputStream fos = null;
        if (in == null || destPath == null) {
            LogUtils.e("FileUtils", "saveByteArrayInputStream in = " + in + ", destPath = " + destPath);
            return false;
        }
        File file = new File(destPath);
        // Refuses to overwrite: an existing destination returns false and leaves that file
        // unchanged.
        if (file.exists()) {
            LogUtils.w("FileUtils", "saveByteArrayInputStream  this file is exit destPath = " + destPath);
            return false;
        }
        try {
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Same 8192-byte copy loop as writeStream; read returns -1 once the input is
            // exhausted.
            while ((len = in.read(buffer, 0, 8192)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (IOException inputException) {
            LogUtils.e("FileUtils", "saveByteArrayInputStream e " + inputException);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException fosException) {
                    LogUtils.e("FileUtils", "saveByteArrayInputStream fos e " + fosException);
                }
            }
        }
        return true;
    }

    public static boolean isFileMd5Equal(File file, String md5) {
        // A missing file never matches. TextUtils.equals treats two nulls as equal, so a null
        // expected digest matches when getFileMd5 also yields null.
        if (file.exists()) {
            String fileMd5 = FileUtils.getFileMd5(file);
            return TextUtils.equals(fileMd5, md5);
        }
        return false;
    }
}
