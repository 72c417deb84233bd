/*
 * Wraps the given context as a CoroutineScope and adds nothing else; its lifetime is that of the
 * Job in the context, which cancelling the scope requires.
 */
package viewscope;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

/**
 * A coroutine scope tied to a view; ViewScopeAttachListener cancels it when the view detaches.
 */
public final class ViewScope implements CoroutineScope {
    private final CoroutineContext coroutineContext;

    public ViewScope(CoroutineContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }
}
