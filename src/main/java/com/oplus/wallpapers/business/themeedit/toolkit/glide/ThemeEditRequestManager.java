/*
 * Hands out ThemeEditRequestBuilder objects in place of plain Glide builders and keeps the
 * manager's stored request options as ThemeEditRequestOptions. The as method is where every
 * builder is made. The other as-, load and download methods forward to the superclass, which
 * obtains its builders through as, and then cast the result. Options installed on the manager pass
 * through setRequestOptions, which wraps plain RequestOptions so that option chains started from
 * them return the narrowed type.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * RequestManager that hands out ThemeEditRequestBuilder instances.
 */
public class ThemeEditRequestManager extends RequestManager {

    /**
     * The lifecycle and tree node go straight to the superclass, which uses them to start, pause
     * and clear this manager's requests.
     */
    public ThemeEditRequestManager(final Glide glide, final Lifecycle lifecycle, final RequestManagerTreeNode treeNode,
            final Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder from this manager starts here, so all the casts below depend on this line
     * returning a ThemeEditRequestBuilder; glide and context are superclass fields.
     */
    @Override
    public ThemeEditRequestBuilder as(final Class resourceClass) {
        return new ThemeEditRequestBuilder(glide, this, resourceClass, context);
    }

    @Override
    public ThemeEditRequestBuilder asBitmap() {
        return (ThemeEditRequestBuilder) super.asBitmap();
    }

    @Override
    public ThemeEditRequestBuilder asDrawable() {
        return (ThemeEditRequestBuilder) super.asDrawable();
    }

    @Override
    public ThemeEditRequestBuilder asFile() {
        return (ThemeEditRequestBuilder) super.asFile();
    }

    @Override
    public ThemeEditRequestBuilder asGif() {
        return (ThemeEditRequestBuilder) super.asGif();
    }

    /**
     * The model is loaded through the download-only path, so the resulting builder produces a
     * File.
     */
    @Override
    public ThemeEditRequestBuilder download(final Object model) {
        return (ThemeEditRequestBuilder) super.download(model);
    }

    @Override
    public ThemeEditRequestBuilder downloadOnly() {
        return (ThemeEditRequestBuilder) super.downloadOnly();
    }

    @Override
    public ThemeEditRequestBuilder load(final Bitmap bitmap) {
        return (ThemeEditRequestBuilder) super.load(bitmap);
    }

    @Override
    public ThemeEditRequestBuilder load(final Drawable drawable) {
        return (ThemeEditRequestBuilder) super.load(drawable);
    }

    @Override
    public ThemeEditRequestBuilder load(final Uri uri) {
        return (ThemeEditRequestBuilder) super.load(uri);
    }

    @Override
    public ThemeEditRequestBuilder load(final File file) {
        return (ThemeEditRequestBuilder) super.load(file);
    }

    @Override
    public ThemeEditRequestBuilder load(final Integer resourceId) {
        return (ThemeEditRequestBuilder) super.load(resourceId);
    }

    @Override
    public ThemeEditRequestBuilder load(final Object model) {
        return (ThemeEditRequestBuilder) super.load(model);
    }

    @Override
    public ThemeEditRequestBuilder load(final String string) {
        return (ThemeEditRequestBuilder) super.load(string);
    }

    @Override
    public ThemeEditRequestBuilder load(final URL url) {
        return (ThemeEditRequestBuilder) super.load(url);
    }

    @Override
    public ThemeEditRequestBuilder load(final byte[] bytes) {
        return (ThemeEditRequestBuilder) super.load(bytes);
    }

    /**
     * The listener is attached by default to requests from this manager; this manager is returned
     * so calls can be chained.
     */
    @Override
    public ThemeEditRequestManager addDefaultRequestListener(final RequestListener listener) {
        return (ThemeEditRequestManager) super.addDefaultRequestListener(listener);
    }

    /**
     * Kept synchronized like the superclass method, so the options are merged while the manager's
     * lock is held; unlike setDefaultRequestOptions, it adds to the current options rather than
     * replacing them.
     */
    @Override
    public synchronized ThemeEditRequestManager applyDefaultRequestOptions(final RequestOptions options) {
        return (ThemeEditRequestManager) super.applyDefaultRequestOptions(options);
    }

    @Override
    public synchronized ThemeEditRequestManager setDefaultRequestOptions(final RequestOptions options) {
        return (ThemeEditRequestManager) super.setDefaultRequestOptions(options);
    }

    /**
     * For example, a plain RequestOptions with centerCrop set fails the instanceof test, so a new
     * ThemeEditRequestOptions receives its settings through apply and is stored in its place. An
     * options object that is already of this type is passed on without being wrapped.
     */
    @Override
    protected void setRequestOptions(final RequestOptions options) {
        // Wrap plain options so chained calls keep returning ThemeEditRequestOptions
        if (options instanceof ThemeEditRequestOptions)
            super.setRequestOptions(options);
        else
            super.setRequestOptions((new ThemeEditRequestOptions()).apply(options));
    }

}
