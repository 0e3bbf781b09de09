/*
 * Loads one asset image for one ImageView. start asks Glide for the bitmap, wraps it in a drawable
 * and stores it in the given AdManager, then shows it only if the view still waits for that name.
 */
package com.mivorio.dev230101.app316687;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Decodes one asset through Glide, caches it, and shows it on its view while the view's tag still
 * names that asset.
 */
public final class ImageLoadTask {
    private final ImageView imageView;
    private final String fileName;

    public ImageLoadTask(ImageView imageView, String fileName) {
        this.imageView = imageView;
        this.fileName = fileName;
    }

    void start(final AdManager cache) {
        // The name is appended to the asset-folder file URI, so fileName is a path relative to the
        // assets root.
        Glide.with(cache.context).load(Uri.parse("file:///android_asset/" + fileName)).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(cache.context.getResources(), bitmap);
                        cache.put(fileName, drawable);
                        // Callers tag the view with the name before the load starts. A view reused
                        // for another asset carries another tag, so it keeps its new image while
                        // the cache still gains this one. Clearing the tag marks the view as
                        // served.
                        if (fileName.equals(imageView.getTag())) {
                            imageView.setImageDrawable(drawable);
                            imageView.setTag(null);
                        }
                    }
                });
    }
}
