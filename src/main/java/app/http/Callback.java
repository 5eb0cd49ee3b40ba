/*
 * Receives a call's outcome: either an I/O failure or a finished response.
 */
package app.http;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
