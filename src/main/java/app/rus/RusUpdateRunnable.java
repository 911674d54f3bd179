/*
 * Loads an icon whitelist XML from the first readable of two system locations, hands its text to
 * RusConfigUtils to parse with the stored context, and writes the same text to a copy on the data
 * partition. Nothing runs when the context is null, and the run ends early, without parsing or
 * saving, when neither file can be read.
 */
package app.rus;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class RusUpdateRunnable implements java.lang.Runnable {
    /**
     * Candidate files in priority order; the loop below stops at the first one that exists and is
     * readable.
     */
    public static final java.io.File[] whitelistFiles = new java.io.File[]{
            new java.io.File("/my_stock/media/theme/uxicons/morph_icons_whitelist.xml"),
            new java.io.File("/my_product/media/theme/uxicons/morph_icons_whitelist.xml")
    };
    /**
     * Needed for parsing; run() does nothing if it is null.
     */
    public Context context;

    public RusUpdateRunnable(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Context context = this.context;
        if (context != null) {
            String xmlValue = "";
            File file = null;
            if (TextUtils.isEmpty("")) {
                for (java.io.File aFile : whitelistFiles) {
                    if (aFile.exists() && aFile.canRead()){
                        file = aFile;
                        break;
                    }
                }
                if (file != null && file.exists()) {
                    android.util.Log.d("RusUpdateRunnable", "updateFrom: " + file);
                    xmlValue = com.oplus.uxicon.ui.rus.RusConfigUtils.readFileToString(file);
                }
                else{
                    return;
                }
            }
            android.util.Log.d("RusUpdateRunnable", "xmlValue: " + xmlValue);
            // A null or empty read is neither parsed nor saved, so this run leaves any previously
            // saved copy untouched.
            if (xmlValue != null && !xmlValue.isEmpty()) {
                com.oplus.uxicon.ui.rus.RusConfigUtils.parseXmlConfig(context, xmlValue);
                com.oplus.uxicon.ui.rus.RusConfigUtils.saveToFile(xmlValue,"/data/oplus/uxicons/morph_icons_whitelist.xml");
            }
            android.util.Log.d("RusUpdateRunnable", "run: " + com.oplus.uxicon.ui.rus.MorphIconRegistry.MORPH_ICONS.size());
        }
    }
}
