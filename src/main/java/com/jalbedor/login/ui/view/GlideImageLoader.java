/*
 * Implements the picker's ImageLoader with Glide. Thumbnails load center-cropped in RGB_565 with a
 * default placeholder, while loadPreImage loads without the memory cache.
 */
package com.jalbedor.login.ui.view;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.jalbedor.lib.R;
import com.jalbedor.login.ui.picker.loader.ImageLoader;

public class GlideImageLoader implements ImageLoader {
    private Context mContext;
    /**
     * RGB_565 uses two bytes per pixel instead of four, halving memory for decoded thumbnails at
     * the cost of the alpha channel.
     */
    private RequestOptions mOptions = new RequestOptions()
            .centerCrop()
            .format(DecodeFormat.PREFER_RGB_565)
            .placeholder(R.mipmap.icon_image_default);

    /**
     * Used only in loadPreImage. Skipping the memory cache means a preview is fetched again from
     * the disk cache or its source.
     */
    private RequestOptions mPreOptions = new RequestOptions()
            .skipMemoryCache(true);

    public GlideImageLoader(Context context) {
        mContext = context;
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void loadImage(ImageView imageView, Uri imagePath) {
        // Requests are bound to the ImageView's own context so Glide can tie them to that screen's
        // lifecycle; mContext is used only for clearing memory.
        Glide.with(imageView.getContext())
                .load(imagePath)
                .apply(mOptions)
                .into(imageView);
    }


    @Override
    public void loadPreImage(ImageView imageView, String videoPath) {
        Glide.with(imageView.getContext())
                .load(videoPath)
                .apply(mPreOptions)
                .into(imageView);
    }

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext())
                .load(imagePath)
                .apply(mOptions)
                .into(imageView);
    }
}
