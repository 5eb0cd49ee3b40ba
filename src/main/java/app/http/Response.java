package app.http;

/**
 * A finished call's status code and body text.
 */
public class Response {
    public final int code;
    public final String body;

    /**
     * Code and body are stored as given, without any range or null check.
     */
    public Response(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
