/*
 * Narrows the return type of each chained Glide RequestOptions call to ThemeEditRequestOptions by
 * forwarding to the superclass and casting the result. ThemeEditRequestManager wraps the options
 * it stores in this type, so chains started from those options keep it. The casts rely on the
 * superclass returning either this object or, after autoClone, a clone of it, which keeps the same
 * runtime class. The class adds no fields, so apply carries every setting of another options
 * object across.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions whose chained calls return this type.
 */
public final class ThemeEditRequestOptions extends RequestOptions implements Cloneable {

    /**
     * The drawable is shown when the load fails; the resource-id overload is at the end of the
     * class.
     */
    @Override
    public ThemeEditRequestOptions error(Drawable drawable) {
        return (ThemeEditRequestOptions) super.error(drawable);
    }

    @Override
    public ThemeEditRequestOptions fallback(int resourceId) {
        return (ThemeEditRequestOptions) super.fallback(resourceId);
    }

    @Override
    public ThemeEditRequestOptions fallback(Drawable drawable) {
        return (ThemeEditRequestOptions) super.fallback(drawable);
    }

    /**
     * Scales the image to fit inside the target while keeping its aspect ratio; for example, 1000
     * by 500 into a 200 by 200 target becomes 200 by 100.
     */
    @Override
    public ThemeEditRequestOptions fitCenter() {
        return (ThemeEditRequestOptions) super.fitCenter();
    }

    @Override
    public ThemeEditRequestOptions format(DecodeFormat format) {
        return (ThemeEditRequestOptions) super.format(format);
    }

    @Override
    public ThemeEditRequestOptions frame(long frameTimeMicros) {
        return (ThemeEditRequestOptions) super.frame(frameTimeMicros);
    }

    /**
     * After lock, changing these options throws IllegalStateException unless autoClone is enabled,
     * in which case each change returns a modified copy.
     */
    @Override
    public ThemeEditRequestOptions lock() {
        return (ThemeEditRequestOptions) super.lock();
    }

    /**
     * When true, the request is served only from memory or disk cache and fails instead of
     * fetching from the source.
     */
    @Override
    public ThemeEditRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (ThemeEditRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public ThemeEditRequestOptions optionalCenterCrop() {
        return (ThemeEditRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public ThemeEditRequestOptions optionalCenterInside() {
        return (ThemeEditRequestOptions) super.optionalCenterInside();
    }

    @Override
    public ThemeEditRequestOptions optionalCircleCrop() {
        return (ThemeEditRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public ThemeEditRequestOptions optionalFitCenter() {
        return (ThemeEditRequestOptions) super.optionalFitCenter();
    }

    /**
     * Skips resource types that have no matching transformation instead of failing the load, which
     * is how this differs from transform.
     */
    @Override
    public ThemeEditRequestOptions optionalTransform(Transformation transformation) {
        return (ThemeEditRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    public ThemeEditRequestOptions optionalTransform(Class resourceClass, Transformation transformation) {
        return (ThemeEditRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    /**
     * Sets width and height to the same size; for example, override(500) requests 500 by 500.
     */
    @Override
    public ThemeEditRequestOptions override(int size) {
        return (ThemeEditRequestOptions) super.override(size);
    }

    @Override
    public ThemeEditRequestOptions override(int width, int height) {
        return (ThemeEditRequestOptions) super.override(width, height);
    }

    @Override
    public ThemeEditRequestOptions placeholder(int resourceId) {
        return (ThemeEditRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public ThemeEditRequestOptions placeholder(Drawable drawable) {
        return (ThemeEditRequestOptions) super.placeholder(drawable);
    }

    /**
     * Changes the order in which pending loads are started; it does not change what is loaded.
     */
    @Override
    public ThemeEditRequestOptions priority(Priority priority) {
        return (ThemeEditRequestOptions) super.priority(priority);
    }

    @Override
    public ThemeEditRequestOptions set(Option option, Object value) {
        return (ThemeEditRequestOptions) super.set(option, value);
    }

    /**
     * The key becomes part of the cache key, so a different key forces a new load even when the
     * model is unchanged.
     */
    @Override
    public ThemeEditRequestOptions signature(Key key) {
        return (ThemeEditRequestOptions) super.signature(key);
    }

    /**
     * A fraction of the target size between 0 and 1; for example, 0.5 against a 400 by 300 target
     * loads about 200 by 150, and values outside the range throw.
     */
    @Override
    public ThemeEditRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (ThemeEditRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public ThemeEditRequestOptions skipMemoryCache(boolean skip) {
        return (ThemeEditRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    public ThemeEditRequestOptions theme(Resources.Theme theme) {
        return (ThemeEditRequestOptions) super.theme(theme);
    }

    /**
     * The value is in milliseconds, for example 2500 for two and a half seconds.
     */
    @Override
    public ThemeEditRequestOptions timeout(int timeoutMs) {
        return (ThemeEditRequestOptions) super.timeout(timeoutMs);
    }

    @Override
    public ThemeEditRequestOptions transform(Transformation transformation) {
        return (ThemeEditRequestOptions) super.transform(transformation);
    }

    /**
     * Copies the settings of options onto this object. The wildcard type accepts options of any
     * subtype, which is what lets ThemeEditRequestManager wrap plain RequestOptions.
     */
    @Override
    public ThemeEditRequestOptions apply(BaseRequestOptions<?> options) {
        return (ThemeEditRequestOptions) super.apply(options);
    }

    @Override
    public ThemeEditRequestOptions transform(Class resourceClass, Transformation transformation) {
        return (ThemeEditRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override
    public final ThemeEditRequestOptions transform(Transformation... transformations) {
        return (ThemeEditRequestOptions) super.transform(transformations);
    }

    /**
     * Like the varargs transform, it applies the transformations in the order given.
     */
    @Override
    public final ThemeEditRequestOptions transforms(Transformation... transformations) {
        return (ThemeEditRequestOptions) super.transforms(transformations);
    }

    @Override
    public ThemeEditRequestOptions useAnimationPool(boolean flag) {
        return (ThemeEditRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * After this call, each chained change returns a modified copy and this object keeps its
     * current settings.
     */
    @Override
    public ThemeEditRequestOptions autoClone() {
        return (ThemeEditRequestOptions) super.autoClone();
    }

    @Override
    public ThemeEditRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (ThemeEditRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    public ThemeEditRequestOptions centerCrop() {
        return (ThemeEditRequestOptions) super.centerCrop();
    }

    @Override
    public ThemeEditRequestOptions centerInside() {
        return (ThemeEditRequestOptions) super.centerInside();
    }

    @Override
    public ThemeEditRequestOptions circleCrop() {
        return (ThemeEditRequestOptions) super.circleCrop();
    }

    /**
     * The copy keeps the ThemeEditRequestOptions runtime class, which is what lets the cast
     * succeed.
     */
    @Override
    public ThemeEditRequestOptions clone() {
        return (ThemeEditRequestOptions) super.clone();
    }

    /**
     * Sets the resource class to decode, for example Bitmap.class, which must match what the
     * request is expected to produce.
     */
    @Override
    public ThemeEditRequestOptions decode(Class resourceClass) {
        return (ThemeEditRequestOptions) super.decode(resourceClass);
    }

    @Override
    public ThemeEditRequestOptions disallowHardwareConfig() {
        return (ThemeEditRequestOptions) super.disallowHardwareConfig();
    }

    /**
     * Chooses what is written to the disk cache: the source data, the decoded resource, both, or
     * neither.
     */
    @Override
    public ThemeEditRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ThemeEditRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public ThemeEditRequestOptions dontAnimate() {
        return (ThemeEditRequestOptions) super.dontAnimate();
    }

    /**
     * Removes transformations set earlier, including those added by fitCenter, centerCrop,
     * centerInside or circleCrop.
     */
    @Override
    public ThemeEditRequestOptions dontTransform() {
        return (ThemeEditRequestOptions) super.dontTransform();
    }

    @Override
    public ThemeEditRequestOptions downsample(DownsampleStrategy strategy) {
        return (ThemeEditRequestOptions) super.downsample(strategy);
    }

    @Override
    public ThemeEditRequestOptions encodeFormat(Bitmap.CompressFormat format) {
        return (ThemeEditRequestOptions) super.encodeFormat(format);
    }

    /**
     * Quality from 0 to 100 used when bitmaps are encoded, for example 90; values outside that
     * range throw.
     */
    @Override
    public ThemeEditRequestOptions encodeQuality(int quality) {
        return (ThemeEditRequestOptions) super.encodeQuality(quality);
    }

    /**
     * Resource-id form of error; the drawable form is at the top of the class, and both set what
     * is shown when the load fails.
     */
    @Override
    public ThemeEditRequestOptions error(int resourceId) {
        return (ThemeEditRequestOptions) super.error(resourceId);
    }

}
