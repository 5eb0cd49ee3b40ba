/*
 * Hook that receives a possibly null chain and a response and returns a request or null.
 */
package app.http;

import java.io.IOException;

import javax.annotation.Nullable;

public interface Interceptor {

    @Nullable
    Request intercept(@Nullable Chain chain,
                      Response source) throws IOException;


    Interceptor DEFAULT = NullInterceptor.INSTANCE;
}
