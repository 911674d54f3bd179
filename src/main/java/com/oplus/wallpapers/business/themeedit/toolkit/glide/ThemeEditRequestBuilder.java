/*
 * Narrows the return type of every chained Glide RequestBuilder call in this class to
 * ThemeEditRequestBuilder, so callers can keep chaining without casting themselves. Each override
 * forwards to the superclass and casts what comes back. ThemeEditRequestManager creates these
 * builders, and the download-only path builds one directly from an existing builder. The casts
 * hold only while the superclass returns this object or a clone of it, because a clone keeps the
 * runtime class. A superclass method that returned a new plain RequestBuilder would make the cast
 * throw ClassCastException at that call.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * Raw types are used throughout, so the compiler does not check the transcode type. The Class
 * given to a constructor decides what the request finally produces, for example Bitmap or File.
 */
public class ThemeEditRequestBuilder extends RequestBuilder implements Cloneable {

    /**
     * Called by ThemeEditRequestManager.as, which passes itself as the manager along with the
     * resource class it was asked for; the Glide and Context arguments come from that manager.
     */
    ThemeEditRequestBuilder(final Glide glide, final RequestManager requestManager, final Class transcodeClass, final Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Builds a builder for a new transcode class that starts from the model and settings of other,
     * as getDownloadOnlyRequest does with File.class.
     */
    ThemeEditRequestBuilder(final Class transcodeClass, final RequestBuilder other) {
        super(transcodeClass, other);
    }

    @Override
    public ThemeEditRequestBuilder error(int resourceId) {
        return (ThemeEditRequestBuilder) super.error(resourceId);
    }

    @Override
    public ThemeEditRequestBuilder error(Drawable drawable) {
        return (ThemeEditRequestBuilder) super.error(drawable);
    }

    @Override
    public ThemeEditRequestBuilder error(RequestBuilder errorBuilder) {
        // The error builder is used as given and need not be a ThemeEditRequestBuilder; only this
        // builder's own type is narrowed.
        return (ThemeEditRequestBuilder) super.error(errorBuilder);
    }

    @Override
    public ThemeEditRequestBuilder error(Object model) {
        return (ThemeEditRequestBuilder) super.error(model);
    }

    @Override
    public ThemeEditRequestBuilder fallback(int resourceId) {
        return (ThemeEditRequestBuilder) super.fallback(resourceId);
    }

    @Override
    public ThemeEditRequestBuilder fallback(Drawable drawable) {
        return (ThemeEditRequestBuilder) super.fallback(drawable);
    }

    @Override
    public ThemeEditRequestBuilder fitCenter() {
        return (ThemeEditRequestBuilder) super.fitCenter();
    }

    @Override
    public ThemeEditRequestBuilder format(DecodeFormat format) {
        return (ThemeEditRequestBuilder) super.format(format);
    }

    /**
     * The time is in microseconds and chooses which video frame is decoded, for example 2000000
     * for the frame at two seconds.
     */
    @Override
    public ThemeEditRequestBuilder frame(long frameTimeMicros) {
        return (ThemeEditRequestBuilder) super.frame(frameTimeMicros);
    }

    /**
     * Overridden because the superclass would create a plain RequestBuilder here. Building a
     * ThemeEditRequestBuilder for File.class from this one keeps download-only requests in this
     * type, with DOWNLOAD_ONLY_OPTIONS applied on top of the copied settings.
     */
    @Override
    protected ThemeEditRequestBuilder getDownloadOnlyRequest() {
        return (ThemeEditRequestBuilder) (new ThemeEditRequestBuilder(File.class, this)).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Replaces any listeners set earlier, while addListener appends to them, so when both are used
     * the order of the calls decides which listeners remain.
     */
    @Override
    public ThemeEditRequestBuilder listener(RequestListener listener) {
        return (ThemeEditRequestBuilder) super.listener(listener);
    }

    @Override
    public ThemeEditRequestBuilder load(Bitmap bitmap) {
        return (ThemeEditRequestBuilder) super.load(bitmap);
    }

    @Override
    public ThemeEditRequestBuilder load(Drawable drawable) {
        return (ThemeEditRequestBuilder) super.load(drawable);
    }

    @Override
    public ThemeEditRequestBuilder load(Uri uri) {
        return (ThemeEditRequestBuilder) super.load(uri);
    }

    @Override
    public ThemeEditRequestBuilder load(File file) {
        return (ThemeEditRequestBuilder) super.load(file);
    }

    @Override
    public ThemeEditRequestBuilder load(Integer resourceId) {
        return (ThemeEditRequestBuilder) super.load(resourceId);
    }

    /**
     * A value whose static type is Object lands here even if it is a byte array or a resource id,
     * so settings the superclass ties to those typed overloads are not added.
     */
    @Override
    public ThemeEditRequestBuilder load(Object model) {
        return (ThemeEditRequestBuilder) super.load(model);
    }

    @Override
    public ThemeEditRequestBuilder load(String string) {
        return (ThemeEditRequestBuilder) super.load(string);
    }

    @Override
    public ThemeEditRequestBuilder load(URL url) {
        return (ThemeEditRequestBuilder) super.load(url);
    }

    @Override
    public ThemeEditRequestBuilder load(byte[] bytes) {
        return (ThemeEditRequestBuilder) super.load(bytes);
    }

    /**
     * After lock, any further change throws IllegalStateException unless autoClone is enabled, in
     * which case each chained call changes a copy instead.
     */
    @Override
    public ThemeEditRequestBuilder lock() {
        return (ThemeEditRequestBuilder) super.lock();
    }

    /**
     * When true, the request is served only from memory or disk cache and fails instead of
     * fetching from the source.
     */
    @Override
    public ThemeEditRequestBuilder onlyRetrieveFromCache(boolean flag) {
        return (ThemeEditRequestBuilder) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public ThemeEditRequestBuilder optionalCenterCrop() {
        return (ThemeEditRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public ThemeEditRequestBuilder optionalCenterInside() {
        return (ThemeEditRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public ThemeEditRequestBuilder optionalCircleCrop() {
        return (ThemeEditRequestBuilder) super.optionalCircleCrop();
    }

    @Override
    public ThemeEditRequestBuilder optionalFitCenter() {
        return (ThemeEditRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public ThemeEditRequestBuilder addListener(RequestListener listener) {
        return (ThemeEditRequestBuilder) super.addListener(listener);
    }

    @Override
    public ThemeEditRequestBuilder optionalTransform(Transformation transformation) {
        return (ThemeEditRequestBuilder) super.optionalTransform(transformation);
    }

    @Override
    public ThemeEditRequestBuilder optionalTransform(Class resourceClass, Transformation transformation) {
        return (ThemeEditRequestBuilder) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * The single-size form sets width and height to the same value; for example, override(300)
     * behaves like override(300, 300).
     */
    @Override
    public ThemeEditRequestBuilder override(int size) {
        return (ThemeEditRequestBuilder) super.override(size);
    }

    @Override
    public ThemeEditRequestBuilder override(int width, int height) {
        return (ThemeEditRequestBuilder) super.override(width, height);
    }

    /**
     * Merges the given options into this builder's own options. The returned object is this
     * builder or its copy, so the cast does not depend on the runtime type of options.
     */
    @Override
    public ThemeEditRequestBuilder apply(BaseRequestOptions options) {
        return (ThemeEditRequestBuilder) super.apply(options);
    }

    @Override
    public ThemeEditRequestBuilder placeholder(int resourceId) {
        return (ThemeEditRequestBuilder) super.placeholder(resourceId);
    }

    /**
     * Once enabled, later changes go to a copy rather than to this object, so a shared base
     * builder can be reused; the cast still holds because the copy has this class.
     */
    @Override
    public ThemeEditRequestBuilder autoClone() {
        return (ThemeEditRequestBuilder) super.autoClone();
    }

    @Override
    public ThemeEditRequestBuilder placeholder(Drawable drawable) {
        return (ThemeEditRequestBuilder) super.placeholder(drawable);
    }

    @Override
    public ThemeEditRequestBuilder priority(Priority priority) {
        return (ThemeEditRequestBuilder) super.priority(priority);
    }

    @Override
    public ThemeEditRequestBuilder set(Option option, Object value) {
        return (ThemeEditRequestBuilder) super.set(option, value);
    }

    @Override
    public ThemeEditRequestBuilder centerCrop() {
        return (ThemeEditRequestBuilder) super.centerCrop();
    }

    @Override
    public ThemeEditRequestBuilder signature(Key key) {
        return (ThemeEditRequestBuilder) super.signature(key);
    }

    @Override
    public ThemeEditRequestBuilder centerInside() {
        return (ThemeEditRequestBuilder) super.centerInside();
    }

    /**
     * A fraction of the target size between 0 and 1; for example, 0.5 against a 400 by 300 target
     * loads about 200 by 150, and values outside that range throw.
     */
    @Override
    public ThemeEditRequestBuilder sizeMultiplier(float sizeMultiplier) {
        return (ThemeEditRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public ThemeEditRequestBuilder skipMemoryCache(boolean skip) {
        return (ThemeEditRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    public ThemeEditRequestBuilder circleCrop() {
        return (ThemeEditRequestBuilder) super.circleCrop();
    }

    @Override
    public ThemeEditRequestBuilder theme(Resources.Theme theme) {
        return (ThemeEditRequestBuilder) super.theme(theme);
    }

    /**
     * The copy keeps the ThemeEditRequestBuilder runtime class, which is what lets the cast
     * succeed.
     */
    @Override
    public ThemeEditRequestBuilder clone() {
        return (ThemeEditRequestBuilder) super.clone();
    }

    /**
     * Loads a scaled-down copy of the same model to show until the full request finishes; 0.25
     * gives a quarter-size thumbnail, and the factor must lie between 0 and 1.
     */
    @Override
    public ThemeEditRequestBuilder thumbnail(float sizeMultiplier) {
        return (ThemeEditRequestBuilder) super.thumbnail(sizeMultiplier);
    }

    /**
     * The thumbnail builder need not be a ThemeEditRequestBuilder; it runs alongside the main
     * request.
     */
    @Override
    public ThemeEditRequestBuilder thumbnail(RequestBuilder thumbnailRequest) {
        return (ThemeEditRequestBuilder) super.thumbnail(thumbnailRequest);
    }

    @Override
    public ThemeEditRequestBuilder decode(Class resourceClass) {
        return (ThemeEditRequestBuilder) super.decode(resourceClass);
    }

    @Override
    public ThemeEditRequestBuilder thumbnail(List thumbnails) {
        return (ThemeEditRequestBuilder) super.thumbnail(thumbnails);
    }

    @Override
    public final ThemeEditRequestBuilder thumbnail(RequestBuilder... thumbnails) {
        return (ThemeEditRequestBuilder) super.thumbnail(thumbnails);
    }

    @Override
    public ThemeEditRequestBuilder timeout(int timeoutMs) {
        return (ThemeEditRequestBuilder) super.timeout(timeoutMs);
    }

    @Override
    public ThemeEditRequestBuilder disallowHardwareConfig() {
        return (ThemeEditRequestBuilder) super.disallowHardwareConfig();
    }

    /**
     * Required transform: the load fails for resource types the transformation cannot handle,
     * unlike optionalTransform, which skips them.
     */
    @Override
    public ThemeEditRequestBuilder transform(Transformation transformation) {
        return (ThemeEditRequestBuilder) super.transform(transformation);
    }

    @Override
    public ThemeEditRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ThemeEditRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public ThemeEditRequestBuilder transform(Class resourceClass, Transformation transformation) {
        return (ThemeEditRequestBuilder) super.transform(resourceClass, transformation);
    }

    @Override
    public ThemeEditRequestBuilder dontAnimate() {
        return (ThemeEditRequestBuilder) super.dontAnimate();
    }

    /**
     * The transformations run one after another in the order given, for example a crop followed by
     * a corner-rounding step.
     */
    @Override
    public ThemeEditRequestBuilder transform(Transformation... transformations) {
        return (ThemeEditRequestBuilder) super.transform(transformations);
    }

    /**
     * Removes transformations set earlier, including those added by fitCenter, centerCrop,
     * centerInside or circleCrop.
     */
    @Override
    public ThemeEditRequestBuilder dontTransform() {
        return (ThemeEditRequestBuilder) super.dontTransform();
    }

    @Override
    public ThemeEditRequestBuilder transforms(Transformation... transformations) {
        return (ThemeEditRequestBuilder) super.transforms(transformations);
    }

    /**
     * Decides how a source larger than the target is scaled down before decoding.
     */
    @Override
    public ThemeEditRequestBuilder downsample(DownsampleStrategy strategy) {
        return (ThemeEditRequestBuilder) super.downsample(strategy);
    }

    /**
     * Controls the animation used when the resource is shown; dontAnimate turns it off.
     */
    @Override
    public ThemeEditRequestBuilder transition(TransitionOptions options) {
        return (ThemeEditRequestBuilder) super.transition(options);
    }

    @Override
    public ThemeEditRequestBuilder encodeFormat(Bitmap.CompressFormat format) {
        return (ThemeEditRequestBuilder) super.encodeFormat(format);
    }

    @Override
    public ThemeEditRequestBuilder useAnimationPool(boolean flag) {
        return (ThemeEditRequestBuilder) super.useAnimationPool(flag);
    }

    /**
     * Quality from 0 to 100 used when bitmaps are encoded, for example 90; values outside that
     * range throw.
     */
    @Override
    public ThemeEditRequestBuilder encodeQuality(int quality) {
        return (ThemeEditRequestBuilder) super.encodeQuality(quality);
    }

    @Override
    public ThemeEditRequestBuilder useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (ThemeEditRequestBuilder) super.useUnlimitedSourceGeneratorsPool(flag);
    }

}
