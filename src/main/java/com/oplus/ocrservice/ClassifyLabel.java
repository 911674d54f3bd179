/*
 * Holds one image-classification label (its id, score and name) and carries it across processes as
 * a Parcelable. The creator rebuilds an instance by reading the fields in the same int, float,
 * string order that writeToParcel writes them.
 */
package com.oplus.ocrservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图像分类结果的具体内容
 */
public class ClassifyLabel implements Parcelable {
    /**
     * 种类ID
     */
    public int labelId = 0;

    /**
     * 得分
     */
    public float score = 0;

    /**
     * 种类名称
     */
    public String labelText = null;

    /**
     * Deserialization must mirror writeToParcel exactly: reordering either side shifts every later
     * field and silently misreads it.
     */
    public static final Parcelable.Creator<ClassifyLabel> CREATOR
            = new Parcelable.Creator<ClassifyLabel>() {
        @Override
        public ClassifyLabel createFromParcel(Parcel in) {
          ClassifyLabel classifyLabel = new ClassifyLabel();
          classifyLabel.labelId = in.readInt();
          classifyLabel.score = in.readFloat();
          classifyLabel.labelText = in.readString();

          return classifyLabel;
        }

        @Override
        public ClassifyLabel[] newArray(int size) {
            return new ClassifyLabel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ClassifyLabel [mId=" + labelId + ", mScore=" + score + ", mLabel=" + labelText
                + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(labelId);
        out.writeFloat(score);
        out.writeString(labelText);
    }
}
