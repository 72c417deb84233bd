/*
 * Adapts the drawing layer's no-argument change callback to IxveLioPadView. It reads
 * pad.getOnBrushChange on each call, so a callback that is set or cleared later is honoured.
 */
package handlers;

import ixvelio.app.remove.customview.IxveLioPadView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards the drawing layer's brush changes to the pad's onBrushChange, when one is set.
 */
public final class BrushChangeHandler extends Lambda<Unit> implements Function0<Unit> {

    public final IxveLioPadView pad;

    public BrushChangeHandler(IxveLioPadView pad) {
        // Arity 0 matches Function0.
        super(0);
        this.pad = pad;
    }

    @Override
    public Unit invoke() {
        Function0<Unit> onBrushChange = pad.getOnBrushChange();
        // With no callback set, the call does nothing and still returns Unit.
        if (onBrushChange != null) {
            onBrushChange.invoke();
        }
        return Unit.INSTANCE;
    }
}
