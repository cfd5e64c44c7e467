/*
 * Glide RequestManager subclass that makes every builder it hands out an AppRequestBuilder and
 * every default option set an AppRequestOptions. as() is the single place where builders are
 * created. In Glide, asBitmap, asDrawable, asGif and load all go through as(), which is why the
 * casts in the other methods hold.
 */
package com.rennevex.parrotone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class AppRequestManager
        extends RequestManager {

    public AppRequestManager(Glide glide, Lifecycle lifecycle,
                             RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    // Plain options are wrapped so that requests always carry AppRequestOptions
    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof AppRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // apply copies every setting from the plain options into the new instance, so none of
            // them is lost by the wrapping.
            super.setRequestOptions(new AppRequestOptions().apply(options));
        }
    }

    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<Drawable> asDrawable() {
        return (AppRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Named asGifRequest rather than overriding asGif, so the parent's asGif remains callable with
     * its wider return type.
     */
    public AppRequestBuilder<GifDrawable> asGifRequest() {
        return (AppRequestBuilder<GifDrawable>) super.asGif();
    }

    public AppRequestBuilder<Drawable> loadUri(Uri resourceUri) {
        return (AppRequestBuilder<Drawable>) super.load(resourceUri);
    }

    public AppRequestBuilder<Drawable> loadResourceId(Integer resourceId) {
        return (AppRequestBuilder<Drawable>) super.load(resourceId);
    }

    public AppRequestBuilder<Drawable> loadString(String string) {
        return (AppRequestBuilder<Drawable>) super.load(string);
    }
}
