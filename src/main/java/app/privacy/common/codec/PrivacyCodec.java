package app.privacy.common.codec;

import android.util.Base64;

/**
 * Encodes the agreement page's parameters for the search URL's {@code q} value: URL-safe Base64
 * on one line, without padding.
 */
public class PrivacyCodec {
    /**
     * The output uses '-' and '_' in place of '+' and '/', and has no '=' or line breaks.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
