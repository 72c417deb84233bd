/*
 * Adapts a two-argument callback of mask id and selection flag onto the view's onObjectSelect
 * handler. It does nothing when no handler is set.
 */
package app.remove.handlers;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import ixvelio.app.remove.customview.DetectedObjectsView;

public final class ObjectSelectCallback extends Lambda implements Function2 {

    public final DetectedObjectsView view;

    public ObjectSelectCallback(DetectedObjectsView view) {
        super(2);
        this.view = view;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        String maskId = (String) obj;
        // The second argument must be a non-null Boolean; unboxing it throws before the mask id is
        // checked.
        boolean isSelected = ((Boolean) obj2).booleanValue();
        Intrinsics.checkNotNullParameter(maskId, "maskId");
        Function2<String, Boolean, Unit> onObjectSelect =
                view.getOnObjectSelect();
        if (onObjectSelect != null) {
            onObjectSelect.invoke(maskId, isSelected);
        }
        return Unit.INSTANCE;
    }
}
