/*
 * Subclasses Glide's RequestBuilder so that every overridden chaining call returns
 * AppRequestBuilder, which lets callers chain app-specific calls such as typedC without casts.
 * Most overrides call the parent and cast what it returns. The cast holds because the parent hands
 * back this builder or a clone of it, and a clone keeps the runtime class. listener, withBuilder
 * and the Uri, Object and String load overloads instead call the parent and return this.
 * AppRequestManager.as creates instances through the package-private constructor.
 */
package com.rennevex.parrotone;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

// Request builder whose chained calls keep returning this type
public class AppRequestBuilder<TranscodeType>
        extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so only classes in this package can create builders; it passes the Glide
     * singleton, the owning manager, the result class and the context straight to the parent.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager,
                      Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Calls the parent for its effect and returns this builder, so the chain continues on the same
     * object.
     */
    @Override
    public AppRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> listener) {
        super.listener(listener);
        return this;
    }

    /**
     * Copies the settings from the given options onto this builder; the parent's result is cast
     * back so that further app calls still chain.
     */
    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (AppRequestBuilder<TranscodeType>) super.apply(options);
    }

    /**
     * Named methods are used here because centerCrop and centerInside are not overridden with a narrowed type.
     */
    public AppRequestBuilder<TranscodeType> typedC() {
        return (AppRequestBuilder<TranscodeType>) super.centerCrop();
    }

    /**
     * Same pattern as typedC but applies centerInside, which fits the image within the target
     * bounds without cropping.
     */
    public AppRequestBuilder<TranscodeType> typedD() {
        return (AppRequestBuilder<TranscodeType>) super.centerInside();
    }

    /**
     * Gives a separate copy whose later changes leave this builder untouched, which is useful
     * before branching one base request into several.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (AppRequestBuilder<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (AppRequestBuilder<TranscodeType>) super.downsample(strategy);
    }

    /**
     * Passes the other builder to thumbnail and keeps returning this builder for chaining.
     */
    public AppRequestBuilder<TranscodeType> withBuilder(RequestBuilder<TranscodeType> builder) {
        super.thumbnail(builder);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Uri uri) {
        super.load(uri);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(Object model) {
        // The Object overload accepts any model type; like the Uri and String overloads, it
        // returns this rather than the parent's result.
        super.load(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        super.load(string);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalCircleCrop() {
        return (AppRequestBuilder<TranscodeType>) super.optionalCircleCrop();
    }

    @Override
    public AppRequestBuilder<TranscodeType> optionalFitCenter() {
        return (AppRequestBuilder<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> placeholder(int value) {
        return (AppRequestBuilder<TranscodeType>) super.placeholder(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder<TranscodeType>) super.priority(priority);
    }

    /**
     * The shared type parameter Y ties the value to the option's type, so a mismatched pair fails
     * to compile.
     */
    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key key) {
        return (AppRequestBuilder<TranscodeType>) super.signature(key);
    }

    /**
     * Glide rejects multipliers outside 0 to 1 with an IllegalArgumentException; 0.5 requests
     * images at half the target size.
     */
    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
        return (AppRequestBuilder<TranscodeType>) super.sizeMultiplier(multiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> skipMemoryCache(boolean enabled) {
        return (AppRequestBuilder<TranscodeType>) super.skipMemoryCache(enabled);
    }

    @Override
    public AppRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean enabled) {
        return (AppRequestBuilder<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(enabled);
    }

}
