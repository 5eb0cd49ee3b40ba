/*
 * Declares a call on one request that runs through execute or enqueue with a callback, plus a
 * nested factory that builds calls from requests.
 */
package app.http;

import java.io.IOException;

public interface Call extends Cloneable {

    Request request();

    Response execute() throws IOException;

    void enqueue(Callback responseCallback);

    void cancel();

    boolean isExecuted();


    interface CallFactory {
        /**
         * Creates a call for the given request.
         */
        Call newCall(Request request);
    }
}
