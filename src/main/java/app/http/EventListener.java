package app.http;

/**
 * Listens to the calls a factory hands it to.
 */
public abstract class EventListener {
    /**
     * Makes one listener for each call it is given.
     */
    public interface Factory {
        EventListener create(Call call);
    }

    /**
     * Does nothing with either argument, so calling it has no effect.
     */
    static void _lambda$factory$0(EventListener listener, Call call) {
    }
}
