/*
 * One shared instance, kept single by the private constructor, serves as the onError handler of Rx
 * subscribe calls and sends each error with its stack trace to Timber.
 */
package vb;

import io.reactivex.rxjava3.functions.Consumer;
import timber.log.Timber;

/**
 * Logs the errors of Rx subscriptions that have no handling of their own.
 */
public final class DefaultErrorConsumer implements Consumer<Throwable> {
    public static final DefaultErrorConsumer INSTANCE = new DefaultErrorConsumer();

    private DefaultErrorConsumer() {
    }

    @Override
    public void accept(Throwable error) {
        Timber.e(error);
    }
}
