/*
 * Holds picker settings in one shared instance that is configured through chained setters. It
 * starts ImagePickerActivity for a result, which comes back under EXTRA_SELECT_ITEMS. Because the
 * instance is shared, settings made by one caller stay in place for the next caller unless they
 * are set again.
 */
package com.jalbedor.login.ui.picker;

import android.app.Activity;
import android.content.Intent;

import com.jalbedor.login.ui.picker.loader.ImageLoader;

/**
 * Picks pictures from the device's gallery and returns their file paths under "selectItems".
 */
public class ImagePicker {
    public static final String EXTRA_SELECT_ITEMS = "selectItems";
    static final String EXTRA_MAX_COUNT = "maxCount";
    private static final ImagePicker INSTANCE = new ImagePicker();
    private String title;
    private boolean multiSelect;
    /**
     * Starts at 1 and counts only while multi-select is on.
     */
    private int maxCount = 1;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public ImagePicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public ImagePicker setShowCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker setPreview(boolean preview) {
        return this;
    }

    public ImagePicker setCrop(boolean crop) {
        return this;
    }

    public ImagePicker setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public ImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class)
                .putExtra(Intent.EXTRA_TITLE, title)
                .putExtra(EXTRA_MAX_COUNT, multiSelect ? maxCount : 1);
        activity.startActivityForResult(intent, requestCode);
    }
}
