package com.jalbedor.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * The close-button icons, kept in the code as base64 PNGs, and their decoding.
 */
public class Base64BitmapDecoder {

    /** Close button of the landing page: a white disc. */
    public static String primaryPngBase64 = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAXklEQVR42u3XOwoAIAwEUe9/6VgLghrzmWIHLIVXaTLMbHQez6VTKQBvIYDf3IDongBZXQGyYwOq2gKqE2ABdCWAAAJwAHoJEYD271gTEWYoRYzliMUEs5ohltO0MwFGlL4HD/tirgAAAABJRU5ErkJggg==";

    /** Close button of the pop-up ad: an orange disc. */
    public static String secondaryPngBase64 = "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAAAZElEQVR42u3XMQ7AIAwEQf//Bfntpo6EBDgYX3HFlkhTGTt4IjrLPGJSCYBkRwD8LA3gcFsAiloCUJw2gEsNAVzOgA+ApgwwwAAdgCehBKD9O/ZGJLOUSqzlEoeJzGkmcZyW9QJR/yW8Ogv5+QAAAABJRU5ErkJggg==";

    public static Bitmap decodeBitmap(String base64) {
        // DEFAULT also accepts base64 text that contains line breaks.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // Returns null if the bytes are not an image. Each call decodes again, so hold the result
        // where it is drawn often.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
