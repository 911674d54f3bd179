/*
 * Holds a text-recognition result and moves it across processes: status and error codes,
 * recognized text, its translation, language, request id and a list of per-region entries.
 * writeToParcel and the creator agree on the order: an int, three strings, an int, a string, then
 * the typed region list. OcrRegion is the element type of that list and parcels its own three
 * strings. toString prints only the recognized text.
 */
package com.oplus.ocrservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本识别结果
 */
public final class OcrResult implements Parcelable {
    /**
     * 结果状态码
     */
    public int code;

    /**
     * 文本识别内容
     */
    public String text;

    /**
     * 请求id
     */
    public String requestId;

    /**
     * 支持返回一些通用错误码
     */
    public int errorCode;

    /**
     * 识别的文本内容的语种
     */
    public String language;

    /**
     * 识别文本的具体内容
     */
    public List regions = new ArrayList();

    /**
     * Translated text. It is parcelled right after text and ahead of language.
     */
    public String translation;

    /**
     * One recognized region: its bounding box as a string, the source text, its translation and a
     * paragraph id.
     */
    public static class OcrRegion implements Parcelable {
        public String translatedContent;
        public int paragraphId;
        public String content;
        public String boundingBox;

        /**
         * Reads box, content and translation in that order. paragraphId is neither written nor
         * read, so it is 0 on any instance built here.
         */
        public OcrRegion(Parcel in) {
            boundingBox = in.readString();
            content = in.readString();
            translatedContent = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "mBoundingBox:" + boundingBox + ",mContent:" + content + ",mTranContent:"
                    + translatedContent + ",mParagraphId:" + paragraphId;
        }

        public static final Creator<OcrRegion> CREATOR = new Creator<OcrRegion>() {
            @Override
            public OcrRegion createFromParcel(Parcel in) {
                return new OcrRegion(in);
            }

            @Override
            public OcrRegion[] newArray(int size) {
                return new OcrRegion[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(boundingBox);
            parcel.writeString(content);
            parcel.writeString(translatedContent);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "OcrResult:" + text;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(code);
        out.writeString(text);
        out.writeString(translation);
        out.writeString(language);
        out.writeInt(errorCode);
        out.writeString(requestId);
        // writeTypedList writes the list size and then each element through its own writeToParcel.
        // The reader rebuilds every element with OcrRegion.CREATOR, so the elements are expected
        // to be OcrRegion instances.
        out.writeTypedList(regions);
    }

    public static final Parcelable.Creator<OcrResult> CREATOR
            = new Parcelable.Creator<OcrResult>() {
        @Override
        public OcrResult createFromParcel(Parcel in) {
            OcrResult ocrResult = new OcrResult();
            ocrResult.code = in.readInt();
            ocrResult.text = in.readString();
            ocrResult.translation = in.readString();
            ocrResult.language = in.readString();
            ocrResult.errorCode = in.readInt();
            ocrResult.requestId = in.readString();
            // Fills the empty list created by the field initializer with regions decoded by
            // OcrRegion.CREATOR.
            in.readTypedList(ocrResult.regions, OcrRegion.CREATOR);
            return ocrResult;
        }

        @Override
        public OcrResult[] newArray(int size) {
            return new OcrResult[size];
        }
    };
}
