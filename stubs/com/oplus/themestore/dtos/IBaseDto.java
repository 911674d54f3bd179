// Stand-in for the theme store SDK's IBaseDto: a DTO that fills itself from one provider cursor row.
package com.oplus.themestore.dtos;

import android.database.Cursor;

public interface IBaseDto {
    void parseCursor(Cursor cursor);
}
