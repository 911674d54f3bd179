/*
 * Carries one card-recognition detection box across a Binder boundary: its category, the four edge
 * coordinates, horizontal and vertical tilt, score, order, visibility, and line and column
 * indices. The only constructor takes a Parcel, and together with writeToParcel it forms a pair
 * that must list the twelve fields in the same order and types. The creator simply delegates to
 * that constructor, and each getter is a plain read of its public field.
 */
package com.oplus.ocrservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 卡片识别返回结果的具体内容
 */
public class DetResult implements Parcelable {
    public int category;           ///< 检测的类别编号
    public float left;             ///< 检测框左边坐标
    public float top;              ///< 检测框上边坐标
    public float right;            ///< 检测框右边坐标
    public float bottom;           ///< 检测框下边坐标
    public float angle;            ///< 水平倾角
    public float skew;             ///< 垂直倾角
    public float score;            ///< 检测框得分
    public int order;              ///< 检测框排序编号
    public boolean visible;        ///< 是否是可见字
    public int lineIndex;          ///< 可见字序列故事线所属编号
    public int columnIndex;        ///< 可见字序列故事线列编号

    public static final Parcelable.Creator<DetResult> CREATOR
            = new Parcelable.Creator<DetResult>() {
        public DetResult createFromParcel(Parcel in) {
            return new DetResult(in);
        }

        public DetResult[] newArray(int size) {
            return new DetResult[size];
        }
    };

    /**
     * 实例化
     *
     * @param in the Parcel containing the data to be read
     */
    public DetResult(Parcel in) {
        // Reads in exactly the order writeToParcel writes: one int, seven floats, one int, one
        // byte, then two ints. A mismatch would not fail; it would misread every following field.
        category = in.readInt();
        left = in.readFloat();
        top = in.readFloat();
        right = in.readFloat();
        bottom = in.readFloat();
        angle = in.readFloat();
        skew = in.readFloat();
        score = in.readFloat();
        order = in.readInt();
        // The boolean travels as a byte. Any nonzero byte reads back as true, and writeToParcel
        // only ever writes 1 or 0.
        visible = in.readByte() != 0;
        lineIndex = in.readInt();
        columnIndex = in.readInt();
    }

    /**
     * 获取垂直倾角
     */
    public float getSkew() {
        return skew;
    }

    /**
     * 获取检测框下边坐标
     */
    public float getBottom() {
        return bottom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取检测框得分
     */
    public float getScore() {
        return score;
    }

    /**
     * 获取检测框排序编号
     */
    public int getOrder() {
        return order;
    }

    /**
     * 获取水平倾角
     */
    public float getAngle() {
        return angle;
    }

    /**
     * 获取可见字序列故事线列编号
     */
    public int getColumnIndex() {
        return columnIndex;
    }

    /**
     * 获取可见字序列故事线所属编号
     */
    public int getLineIndex() {
        return lineIndex;
    }

    /**
     * 获取检测框左边坐标
     */
    public float getLeft() {
        return left;
    }

    /**
     * 获取检测的类别编号
     */
    public int getCategory() {
        return category;
    }

    /**
     * 获取检测框右边坐标
     */
    public float getRight() {
        return right;
    }

    /**
     * 获取检测框上边坐标
     */
    public float getTop() {
        return top;
    }

    /**
     * 判断是否是可见字
     *
     * @return true 是 false 否
     */
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(category);
        out.writeFloat(left);
        out.writeFloat(top);
        out.writeFloat(right);
        out.writeFloat(bottom);
        out.writeFloat(angle);
        out.writeFloat(skew);
        out.writeFloat(score);
        out.writeInt(order);
        // Encoded as 1 or 0 because the constructor decodes it with readByte().
        out.writeByte((byte) (visible ? 1 : 0));
        out.writeInt(lineIndex);
        out.writeInt(columnIndex);
    }
}
