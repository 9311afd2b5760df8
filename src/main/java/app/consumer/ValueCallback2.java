package app.consumer;

/**
 * Callback that receives a single value.
 */
public interface ValueCallback2<T> {

    void accept(T t);

}
