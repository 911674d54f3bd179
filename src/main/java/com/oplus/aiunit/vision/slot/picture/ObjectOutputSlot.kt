/*
 * Turns the slot's JSON result into a list of detected objects. Each object carries an id, a
 * bounding box made of two corner points and a confidence, and a class read from superCls.
 */
package com.oplus.aiunit.vision.slot.picture

import com.oplus.aiunit.vision.AiContext
import com.oplus.aiunit.vision.OutputSlot
import com.oplus.aiunit.vision.result.picture.BoxInfo
import com.oplus.aiunit.vision.result.picture.ObjectInfo
import com.oplus.aiunit.vision.result.picture.PointInfo
import org.json.JSONObject

class ObjectOutputSlot(aiContext: AiContext) : OutputSlot(aiContext) {
    /**
     * A missing key or malformed JSON throws and makes the whole result null rather than partial;
     * an empty objectInfoList gives an empty list, and a null JSON result gives null.
     */
    fun getResult(): List<ObjectInfo>? {
        val strResult = jsonResult ?: return null
        try {
            val list = ArrayList<ObjectInfo>()
            val jsonObject = JSONObject(strResult)
            val jsonArray = jsonObject.getJSONArray("objectInfoList")
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.getJSONObject(i)
                val objId = item.getInt("objectId")
                val box = item.getJSONObject("bbox")
                // Coordinates and confidence are read as doubles and narrowed to Float.
                val boxInfo = BoxInfo(
                    p1 = PointInfo(
                        x = box.getJSONObject("p1").getDouble("x").toFloat(),
                        y = box.getJSONObject("p1").getDouble("y").toFloat()

                    ),
                    p2 = PointInfo(
                        x = box.getJSONObject("p2").getDouble("x").toFloat(),
                        y = box.getJSONObject("p2").getDouble("y").toFloat()
                    ),
                    conf = box.getDouble("conf").toFloat()
                )
                // superCls is stored as the ObjectInfo type.
                val superCls = item.getInt("superCls")
                list.add(
                    ObjectInfo(
                        objectId = objId,
                        box = boxInfo,
                        type = superCls
                    )
                )
            }
            return list

        } catch (e: Exception) {
            return null
        }
    }
}
