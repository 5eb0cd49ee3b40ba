/*
 * Static handle hook that ignores both arguments and always returns null.
 */
package app.http;

import java.io.IOException;

public final class ResponseHelper {

    public static Request handle(Chain chain, Response source) throws IOException {
        return null;
    }
}
