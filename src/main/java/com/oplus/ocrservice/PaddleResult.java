/*
 * Carries one text box from the Paddle recognition path across processes: its RectF bounds in
 * image coordinates, a rotation value and an order index. The rect is written and read first, then
 * rotation, then order.
 */
package com.oplus.ocrservice;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Paddle方式文本识别结果
 */
public final class PaddleResult implements Parcelable {
    // 框在图像坐标系上的坐标（左上角为原点），右下角为终点坐标
    public RectF boundingBox;

    public int rotation;

    // order标识item的序列index
    public int order;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(boundingBox, flags);
        out.writeInt(rotation);
        out.writeInt(order);
    }

    public static final Parcelable.Creator<PaddleResult> CREATOR
            = new Parcelable.Creator<PaddleResult>() {
        @Override
        public PaddleResult createFromParcel(Parcel in) {
            PaddleResult paddleResult = new PaddleResult();
            // Uses RectF's class loader to rebuild the rect written by writeParcelable. A null
            // boundingBox written on the other side comes back as null.
            paddleResult.boundingBox = in.readParcelable(RectF.class.getClassLoader());
            paddleResult.rotation = in.readInt();
            paddleResult.order = in.readInt();
            return paddleResult;
        }

        @Override
        public PaddleResult[] newArray(int size) {
            return new PaddleResult[size];
        }
    };
}
