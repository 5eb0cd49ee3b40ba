/*
 * Closeable and Flushable whose flush and close do nothing, so any number of calls has no effect.
 */
package app.http;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public final class ResourceHandle implements Closeable, Flushable {

    @Override
    public void flush() throws IOException {
    }

    @Override
    public void close() throws IOException {
    }
}
