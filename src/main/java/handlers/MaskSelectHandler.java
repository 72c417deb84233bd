/*
 * Routes a mask toggle from the drawing layer to whatever handler the pad holds at call time. The
 * handler is read from getToggleMaskSelect on every invoke, so one set or replaced after
 * construction is still reached; with none set, the call does nothing and returns Unit.
 */
package handlers;

import ixvelio.app.remove.customview.IxveLioPadView;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards a mask id and its new selection state from the drawing layer to the pad's
 * toggleMaskSelect, when one is set.
 */
public final class MaskSelectHandler extends Lambda<Unit> implements Function2<String, Boolean, Unit> {

    public final IxveLioPadView pad;

    public MaskSelectHandler(IxveLioPadView pad) {
        // Passes the arity of 2 to the Kotlin Lambda base, matching the two parameters of
        // Function2.
        super(2);
        this.pad = pad;
    }

    @Override
    public Unit invoke(String maskId, Boolean selected) {
        Function2<String, Boolean, Unit> toggleMaskSelect = pad.getToggleMaskSelect();
        if (toggleMaskSelect != null) {
            toggleMaskSelect.invoke(maskId, selected);
        }
        return Unit.INSTANCE;
    }
}
