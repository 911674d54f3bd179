// Stand-in for the vendor's package manager additions: icon packs are the apps answering the icon-pack action; resources come from the platform package manager.
package android.content.pm;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

public class OplusPackageManager {
    public static final String ACTION_ICON_PACK = "com.oplus.uxicon.action.ICON_PACK";

    private final Context mContext;

    public OplusPackageManager(Context context) {
        mContext = context;
    }

    public ArrayList<String> getIconPackList() {
        ArrayList<String> packs = new ArrayList<>();
        List<ResolveInfo> infos = mContext.getPackageManager()
                .queryIntentActivities(new Intent(ACTION_ICON_PACK), 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo != null && !packs.contains(info.activityInfo.packageName)) {
                packs.add(info.activityInfo.packageName);
            }
        }
        return packs;
    }

    public Resources getResourcesForApplication(String packageName)
            throws PackageManager.NameNotFoundException {
        return mContext.getPackageManager().getResourcesForApplication(packageName);
    }
}
