/*
 * Mutable request holding lists of back image and video URIs, a single URI, a width and height,
 * and the interval for timed status queries, each read and written through plain getters and
 * setters with no validation.
 */
package com.oplus.aiunit.clarityenhanced.request;

import androidx.annotation.Keep;

import com.oplus.aiunit.aikit.base.request.BaseRequest;

import java.util.List;

/**
 * 请求参数类，包含图片信息和定时查询间隔信息.
 */
@Keep
public final class AINewMirrorRequest extends BaseRequest {
    private List<String> backImageUriList;

    private List<String> backVideoUriList;

    /**
     * Default interval in milliseconds: 5 * 1000 gives 5000 ms, so status queries run five seconds
     * apart unless setCheckInterval changes it.
     */
    private long checkInterval = 5 * 1000L;

    /**
     * Width and height stay 0 until set, and no check rejects zero or negative values.
     */
    private int width;

    private int height;

    private String uri;

    public final List<String> getBackImageUriList() {
        return backImageUriList;
    }

    public final void setBackImageUriList(List<String> backImageUriList) {
        this.backImageUriList = backImageUriList;
    }

    public final List<String> getBackVideoUriList() {
        return backVideoUriList;
    }

    public final void setBackVideoUriList(List<String> backVideoUriList) {
        this.backVideoUriList = backVideoUriList;
    }

    public final long getCheckInterval() {
        return checkInterval;
    }

    public final void setCheckInterval(long checkInterval) {
        this.checkInterval = checkInterval;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final String getUri() {
        return uri;
    }

    public final void setUri(String uri) {
        this.uri = uri;
    }
}
