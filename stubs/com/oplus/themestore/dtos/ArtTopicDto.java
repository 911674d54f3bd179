// Stand-in for the theme store SDK's ArtTopicDto: an art wallpaper topic read from the theme store provider.
package com.oplus.themestore.dtos;

import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ArtTopicDto implements IBaseDto {
    /** Provider path that serves the topics. */
    public static final String TICKET = "art_topic";

    private int id;
    private String name;
    private String picUrl;
    private int resType;
    private int period;
    private String dataUri;
    private int total;
    private List<ArtProductItemDto> artProductItems = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Cover picture of the topic. */
    public String getPicUrl() {
        return picUrl;
    }

    public int getResType() {
        return resType;
    }

    public int getPeriod() {
        return period;
    }

    public String getDataUri() {
        return dataUri;
    }

    /** Number of topics the theme store holds. */
    public int getTotal() {
        return total;
    }

    public List<ArtProductItemDto> getArtProductItems() {
        return artProductItems;
    }

    /** Columns: id, name, pic_url, res_type, period, data_uri, total, and art_product_items as a JSON array of {"picUrl": ...}. */
    @Override
    public void parseCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("id");
        id = idIndex >= 0 ? cursor.getInt(idIndex) : 0;
        name = getString(cursor, "name");
        picUrl = getString(cursor, "pic_url");
        int resTypeIndex = cursor.getColumnIndex("res_type");
        resType = resTypeIndex >= 0 ? cursor.getInt(resTypeIndex) : 0;
        int periodIndex = cursor.getColumnIndex("period");
        period = periodIndex >= 0 ? cursor.getInt(periodIndex) : 0;
        dataUri = getString(cursor, "data_uri");
        int totalIndex = cursor.getColumnIndex("total");
        total = totalIndex >= 0 ? cursor.getInt(totalIndex) : 0;
        artProductItems = new ArrayList<>();
        String items = getString(cursor, "art_product_items");
        if (items == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(items);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                artProductItems.add(new ArtProductItemDto(item.optString("picUrl", null)));
            }
        } catch (JSONException e) {
            artProductItems.clear();
        }
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getString(index) : null;
    }
}
