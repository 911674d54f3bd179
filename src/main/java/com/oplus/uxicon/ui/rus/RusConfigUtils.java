/*
 * Reads and writes files, starts the update thread, and parses the config XML into
 * MorphIconRegistry. parseXmlConfig walks pull-parser events, keeps the current child element's
 * name in a local, and fills one MorphIconItem per package_name element, storing it when that
 * element closes. A version number saved through PrefsHelper stops a config older than the last
 * accepted one from being applied.
 */
package com.oplus.uxicon.ui.rus;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import app.rus.PrefsHelper;
import app.rus.RusUpdateRunnable;

import com.oplus.uxicon.ui.rus.MorphIconRegistry.MorphIconItem;
import com.oplus.uxicon.ui.util.UxLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class RusConfigUtils {
    public static final Uri updateListUri = Uri.parse("content://com.oplus.romupdate.provider.db/update_list");

    /**
     * Returns "" for a null file but null when opening or reading fails, so callers must handle
     * both.
     */
    public static String readFileToString(File file) {
        if (file == null) {
            return "";
        }
        FileInputStream inputStream = null;
        BufferedReader reader = null;
        String result = null;
        try {
            inputStream = new FileInputStream(file);
            StringBuffer buffer = new StringBuffer();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            // readLine strips line terminators and none are added back, so a file holding "a\nb"
            // comes back as "ab".
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            result = buffer.toString();
        } catch (FileNotFoundException e) {
            Log.e("RusUtils", "getDataFormFile exception1: " + e.getMessage());
        } catch (IOException e) {
            Log.e("RusUtils", "getDataFormFile exception2: " + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.e("RusUtils", "getDataFormFile exception3: " + e.getMessage());
            }
        }
        return result;
    }

    public static void startUpdateThread(Context context) {
        // The runnable gets the application context instead of the caller's possibly short-lived
        // one, such as a receiver's; each call starts a fresh thread.
        new Thread(new RusUpdateRunnable(context.getApplicationContext())).start();
    }

    public static void applyConfigValue(MorphIconItem morphIconItem, String tag, String value) {
        // An empty tag means text outside any child element: it becomes the package name only
        // while packageName is still empty, so the first such text wins. Known child tags
        // overwrite their field; other tags are ignored.
        if (TextUtils.isEmpty(morphIconItem.packageName) && TextUtils.isEmpty(tag)) {
            morphIconItem.packageName = value;
        } else if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "shortcut":
                    morphIconItem.shortcut = value;
                    break;
                case "morph":
                    morphIconItem.morph = value;
                    break;
                case "fg_redraw":
                    morphIconItem.fgRedraw = value;
                    break;
                default:
                    break;
            }
        }
    }

    public static void setFilePermissions(String path) {
        try {
            File file = new File(path);
            if (file.exists()) {
                // These five flags amount to mode 664, read-write for owner and group and
                // read-only for others; a missing file is skipped silently.
                HashSet<PosixFilePermission> hashSet = new HashSet<>();
                hashSet.add(PosixFilePermission.OWNER_READ);
                hashSet.add(PosixFilePermission.OWNER_WRITE);
                hashSet.add(PosixFilePermission.GROUP_READ);
                hashSet.add(PosixFilePermission.GROUP_WRITE);
                hashSet.add(PosixFilePermission.OTHERS_READ);
                Files.setPosixFilePermissions(Paths.get(file.getAbsolutePath(), new String[0]), hashSet);
            }
        } catch (IOException e) {
            UxLogger.INSTANCE.error("RusUtils", "changeModFile : " + e);
        }
    }

    public static boolean parseXmlConfig(Context context, String content) {
        try {
            XmlPullParser newPullParser = Xml.newPullParser();
            newPullParser.setInput(new ByteArrayInputStream(content.getBytes()), (String) null);
            // Cleared before anything is read, so entries from an earlier config never survive,
            // even when this parse later returns false.
            MorphIconRegistry.clearMorphIcons();
            String currentTag = null;
            MorphIconItem morphIconItem = null;
            // Defaults to 0, so the first config ever parsed passes the version check.
            int savedVersion = PrefsHelper.getInt(context, "version_sp", "version", 0);
            // Event codes follow XmlPullParser: 1 END_DOCUMENT ends the loop, 2 START_TAG, 3
            // END_TAG and 4 TEXT are handled, and any other event is skipped.
            for (int eventType = newPullParser.getEventType(); eventType != 1; eventType = newPullParser.next()) {
                if (eventType != 2) {
                    if (eventType != 3) {
                        if (eventType == 4) {
                            String text = newPullParser.getText();
                            if (!TextUtils.isEmpty(text)) {
                                if ("version".equals(currentTag)) {
                                    // Non-numeric version or isOpen text throws
                                    // NumberFormatException, which the catch below does not list,
                                    // so it propagates to the caller.
                                    int parseInt = Integer.parseInt(text);
                                    // Only a strictly smaller version is rejected: with 5 saved, a
                                    // file saying 4 returns false here, while 5 or 6 is stored and
                                    // parsing continues.
                                    if (parseInt < savedVersion) {
                                        Log.d("RusUtils", "parseXml version failversion = " + parseInt + " savedVersion =" + savedVersion);
                                        return false;
                                    }
                                    PrefsHelper.putInt(context, "version_sp", "version", parseInt);
                                } else if ("isOpen".equals(currentTag)) {
                                    Integer.parseInt(text);
                                } else if (morphIconItem != null) {
                                    applyConfigValue(morphIconItem, currentTag, text);
                                }
                            }
                        }
                    } else {
                        // An item is stored only when a package_name element closes and the item
                        // has a non-empty name; an item whose name never got set is dropped.
                        if (newPullParser.getName().equals("package_name") && morphIconItem != null && !TextUtils.isEmpty(morphIconItem.packageName)) {
                            MorphIconRegistry.putMorphIcon(morphIconItem.packageName, morphIconItem);
                        }
                        // Resetting on every end tag stops text after a closing tag, such as
                        // whitespace, from being read as that element's value.
                        currentTag = null;
                    }
                } else {
                    String name = newPullParser.getName();
                    int tagType;
                    // Maps element names to local codes: 0 to 4 mark value elements whose name
                    // becomes currentTag, 5 starts a new item, and unknown names (-1) leave
                    // currentTag unchanged.
                    switch (name) {
                        case "package_name":
                            tagType = 5;
                            break;
                        case "isOpen":
                            tagType = 1;
                            break;
                        case "shortcut":
                            tagType = 3;
                            break;
                        case "morph":
                            tagType = 2;
                            break;
                        case "version":
                            tagType = 0;
                            break;
                        case "fg_redraw":
                            tagType = 4;
                            break;
                        default:
                            tagType = -1;
                            break;
                    }
                    if (tagType == 0 || tagType == 1 || tagType == 2 || tagType == 3 || tagType == 4) {
                        currentTag = name;
                    } else if (tagType == 5) {
                        morphIconItem = new MorphIconItem();
                    }
                }
            }
            return true;
        } catch (XmlPullParserException | IOException e) {
            Log.e("RusUtils", "parseXml: config format error", e);
            return false;
        }
    }

    /**
     * Returns true only if the bytes were written; a failed mkdirs is only logged, and the write
     * is still tried, returning false if the directory is still missing.
     */
    public static boolean saveToFile(String content, String path) {
        File file = new File(path);
        if (file.getParent() != null) {
            File parentDir = new File(file.getParent());
            try {
                if (!parentDir.isDirectory()) {
                    parentDir.mkdirs();
                }
            } catch (Exception e) {
                UxLogger.INSTANCE.error("RusUtils", "saveToFile parent.mkdirs() error : " + e);
            }
        }
        try {
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(content.getBytes());
                fileOutputStream.close();
                // Any exception from setFilePermissions other than IOException, such as
                // UnsupportedOperationException on a non-POSIX file system, reaches the catch
                // below and returns false though the bytes were written.
                setFilePermissions(path);
            }
            return true;
        } catch (Exception e) {
            UxLogger.INSTANCE.error("RusUtils", "saveToFile error : " + e);
            return false;
        }
    }
}
