// Stand-in for the maker's AI unit SDK interface IBitmap: a bitmap handed across to/from the AI service on demand.
package com.oplus.aiunit.core.data;

import android.graphics.Bitmap;

public interface IBitmap {
    Bitmap getBitmap();

    abstract class Stub implements IBitmap {
    }
}
