/*
 * Pairs a view with the scope kept under its view_scope tag and ends both together on the first
 * detach.
 */
package viewscope;

import android.view.View;

import ixvelio.app.remove.R;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Cancels a view's scope when the view detaches and drops it from the view's tag, so the next use
 * makes a new one.
 */
public final class ViewScopeAttachListener implements View.OnAttachStateChangeListener {
    private final View view;
    private final ViewScope scope;

    public ViewScopeAttachListener(View view, ViewScope scope) {
        this.view = view;
        this.scope = scope;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The scope lives from its creation; attaching changes nothing.
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Unregisters itself first so the cleanup runs once, even if the view is attached and
        // detached again.
        view.removeOnAttachStateChangeListener(this);
        view.setTag(R.id.view_scope, null);
        // A null cause cancels with the default cancellation exception.
        CoroutineScopeKt.cancel(scope, null);
    }
}
