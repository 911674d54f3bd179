/*
 * Appends timestamped log lines to a text file in the app's external cache directory, but only
 * when the persist.sys.alwayson.enable system property is true. The first getInstance call runs
 * setup once: it starts a background handler thread, picks a per-minute file name, prunes old
 * files and opens an append writer. log builds the line on the caller's thread and posts the write
 * to that handler thread, so file I/O runs off the caller and in post order. After each write a
 * close is scheduled five seconds later, and the next write reopens the file. All state is static
 * and shared.
 */
package com.oplus.wallpapers.rely.utils;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;

public class FileLogger {

    /**
     * Read once at class load. When it is false, the constructor skips setup and log stays a
     * no-op.
     */
    public static final boolean ALWAYS_ON = getSystemBoolean("persist.sys.alwayson.enable", false);
    public final static String TAG = "WallpaperFileLog";
    private static File logFile;
    private static FileWriter writer;

    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm");

    private static boolean enabled;

    private static Handler handler;
    private static Application application;
    private static volatile FileLogger instance;

    private FileLogger(Application application) {
        // Must be set before createLogFile, which reads the cache directory from it.
        FileLogger.application = application;
        if (!enabled && ALWAYS_ON) {
            // init
            initHandler();
            createLogFile();
            openWriter();
            enabled = true;
        }
    }

    /**
     * Orders files newest first. For lastModified values 100 and 200, compare returns 1, so the
     * file modified at 200 sorts before the one at 100.
     */
    private static final class FileModifiedComparator implements Comparator, Serializable {
        private static final long serialVersionUID = 1L;
        public int compareLastModified(File f1, File f2) {
            if (f1.lastModified() < f2.lastModified()) {
                return 1;
            } else if (f1.lastModified() == f2.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareLastModified((File) o1, (File) o2);
        }
    }

    public static void close() {
        if (writer == null) return;
        try {
            writer.close();
            writer = null;
        } catch (Exception ignored) {
        }
    }

    private static void createLogFile() {
        // File names have minute resolution, so two setups in the same minute resolve to the same
        // file.
        logFile = new File(application.getExternalCacheDir(), currentTimestamp() + ".txt");
        // 存在则直接返回
        if (logFile.exists()) {
            // With logFile null, openWriter opens nothing for this process.
            logFile = null;
            return;
        }
        try {
            // Pruning runs before the new file exists, so the new file is not counted among the
            // kept files.
            cleanOldFiles(application.getExternalCacheDir());
            logFile.createNewFile();
        } catch (IOException ignored) {
        }
    }

    private static void initHandler() {
        if (handler != null) {
            return;
        }
        HandlerThread thread = new HandlerThread("FileLog");
        thread.start();
        Looper looper = thread.getLooper();
        if (looper != null) {
            handler = new Handler(looper);
        }
    }
    private static void openWriter() {
        if (null == writer && null != logFile && logFile.exists()) {
            try {
                // Append mode keeps earlier lines when the writer is reopened after a scheduled
                // close.
                writer = new FileWriter(logFile, StandardCharsets.UTF_8, true);
            } catch (IOException ignored) {
            }
        }
    }

    private static void cleanOldFiles(File dir) {
        if (null == dir || !dir.isDirectory()) return;
        final File[] files = dir.listFiles();
        if (null == files) return;

        // sort by lastModified
        Arrays.sort(files, new FileModifiedComparator());
        // 删除旧文件，只保留5个文件
        int count = 0;
        // After the newest-first sort, the first five plain files survive. With seven files, the
        // sixth and seventh are deleted. Subdirectories are pruned recursively and do not count
        // toward this directory's five.
        for (File f : files) {
            if (f.isDirectory()) {
                cleanOldFiles(f);
            } else {
                count++;
                if (count > 5) {
                    f.delete();
                }
            }
        }
    }

    private static boolean getSystemBoolean(String property, boolean defValue) {
        Object value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            value = ReflectUtils.invokeStaticMethod(c, "getBoolean", property, defValue);
        } catch (ClassNotFoundException ignored) {
        }
        // Any non-Boolean result, including null from the reflective call, yields false.
        if (value instanceof Boolean) {
            return (boolean) value;
        } else {
            return false;
        }
    }

    /**
     * Synchronized because SimpleDateFormat keeps mutable state and is not thread-safe.
     */
    public synchronized static String currentTimestamp() {
        return fileNameFormat.format(System.currentTimeMillis());
    }
    public static FileLogger getInstance(Application application) {
        if (instance == null) {
            synchronized (FileLogger.class) {
                // Double-checked locking on the volatile field. Later calls ignore their
                // application argument.
                if (instance == null) {
                    instance = new FileLogger(application);
                }
            }
        }
        return instance;
    }

    public static String currentDateTime() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        LocalDateTime now = LocalDateTime.now();
        return now.format(formatter);
    }

    private static void writeAsync(String content) {
        write(content);
    }

    public static void log(String name, String type, String content) {
        // Drops the message when setup never ran.
        if (!enabled) return;
        String time = currentDateTime();
        String extra = android.os.Process.myPid() + " " + android.os.Process.myTid();
        content = time
                + " "
                + extra
                + " "
                + name
                + " "
                + type
                + " "
                + content
                + "\n";
        final String finalContent = content;
        // The handler has a single thread, so lines are written in the order they were posted.
        handler.post(() -> writeAsync(finalContent));
    }


    public static void write(String content) {
        try {
            openWriter();
            writer.append(content);
            // Each write schedules its own close. An earlier close can shut the writer between
            // later writes; openWriter then reopens it in append mode.
            handler.postDelayed(FileLogger::close, 5 * 1000);
        } catch (Exception ignored) {
        }
    }

}
