/*
 * Narrows the return types of Glide's RequestManager so that each builder it hands out is a
 * GlideRequest and each fluent setter returns GlideRequests, so callers can chain app-specific
 * options without casts. Every override simply delegates to the superclass and casts the result.
 * The as method is the one place a new GlideRequest is built. The base class's asBitmap,
 * asDrawable, load and download paths create their builders through as, which is what makes those
 * casts hold. setRequestOptions keeps the stored defaults typed as GlideOptions.
 */
package com.utils.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Uses the glide and context fields inherited from RequestManager; resourceClass fixes the
        // type the finished request decodes to, such as Bitmap.class for asBitmap.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    // Explicitly overriding does not add methods, but updates the return type when the application
    // version is known.
    @Override
    public synchronized GlideRequests applyDefaultRequestOptions(
            @NonNull RequestOptions requestOptions) {
        // The base method returns this same manager, so the cast to GlideRequests holds.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    // Explicitly overriding does not add methods, but updates the return type when the application
    // version is known.
    @Override
    public synchronized GlideRequests setDefaultRequestOptions(
            @NonNull RequestOptions defaultOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(defaultOptions);
    }

    // Explicitly overriding does not add methods, but updates the return type when the application
    // version is known.
    @Override
    public GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        // Adds the listener to the defaults this manager applies to its later requests, then
        // returns the manager for chaining.
        return (GlideRequests) super.addDefaultRequestListener(listener);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // Decodes to a Bitmap instead of a Drawable; the base call goes through as(Bitmap.class),
        // so the result is a GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@org.jetbrains.annotations.Nullable Bitmap bitmap) {
        // The Bitmap, Drawable, String, Uri, File, resource-id and byte[] loads all start from
        // asDrawable, so each returns a Drawable request whatever the model type.
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@org.jetbrains.annotations.Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@org.jetbrains.annotations.Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@org.jetbrains.annotations.Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@org.jetbrains.annotations.Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(
            @org.jetbrains.annotations.Nullable @DrawableRes @RawRes
            Integer resourceId) {
        // A boxed Integer argument selects this overload over load(Object).
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<Drawable> load(@org.jetbrains.annotations.Nullable URL url) {
        // Overrides the base class's deprecated URL overload only to narrow its return type.
        return (GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@org.jetbrains.annotations.Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@org.jetbrains.annotations.Nullable Object model) {
        // Fallback for any other model type; the loaders registered with Glide decide whether the
        // model can be fetched.
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        // downloadOnly, download and asFile give File requests instead of decoded images.
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@org.jetbrains.annotations.Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    // Plain RequestOptions are wrapped in GlideOptions before being stored.
    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        // An existing GlideOptions is stored as is; anything else is copied into a fresh
        // GlideOptions via apply, so the stored object is not toSet itself.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }
}
