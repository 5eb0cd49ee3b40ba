/*
 * Singleton interceptor that passes its arguments to ResponseHelper.handle and returns null, the
 * library's default interceptor.
 */
package app.http;

import java.io.IOException;

public final class NullInterceptor implements Interceptor {
    public static final NullInterceptor INSTANCE;

    private NullInterceptor() {
    }

    /**
     * Delegates to {@link ResponseHelper#handle} and always returns {@code null}.
     */
    @Override
    public final Request intercept(Chain chain, Response source) throws IOException {
        // The helper's result is discarded; as shown, it returns null anyway.
        ResponseHelper.handle(chain, source);

        return null;
    }

    static {
        // Built once in the static initializer; the constructor is private, so this is the only
        // instance.
        INSTANCE = new NullInterceptor();
    }
}
