package com.jalbedor.login.ui.picker.loader;

import android.net.Uri;
import android.widget.ImageView;

/** Draws the picker's pictures; the app hands in its Glide loader. */
public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);

    /**
     * Lets a picture be drawn straight from a content Uri, without a file path.
     */
    void loadImage(ImageView imageView, Uri imageUri);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
