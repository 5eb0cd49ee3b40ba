/*
 * Gives access to the request of the call in progress.
 */
package app.http;

public interface Chain {
    Request request();
}
