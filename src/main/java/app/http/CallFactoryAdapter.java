/*
 * Event listener factory that returns one fixed listener, given at construction, for every call.
 */
package app.http;

/**
 * Hands out the same listener for every call.
 */
public final class CallFactoryAdapter implements EventListener.Factory {
    public final EventListener delegate;

    public CallFactoryAdapter(EventListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final EventListener create(Call call) {
        EventListener delegate = this.delegate;
        // The helper's return value, if any, is ignored; the call is passed along only for that
        // helper.
        EventListener._lambda$factory$0(delegate, call);
        // The same delegate instance is returned for every call, so all calls share one listener.
        return delegate;
    }
}
