package app.http;

/**
 * The request a {@link Call} was made for: its address.
 */
public class Request {
    /**
     * The address is stored as given; null is not rejected.
     */
    public final String url;

    public Request(String url) {
        this.url = url;
    }
}
