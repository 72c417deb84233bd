/*
 * Passes every brush slider change to EditToolsView.onBrushSizeChanged, with fromUser first and
 * the size as an int.
 */
package handlers;

import com.google.android.material.slider.Slider;

import ixvelio.app.remove.customview.EditToolsView;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Reports each new brush size; a change the user drags shows the preview.
 */
public final class BrushSizeChangeListener implements Slider.OnChangeListener {

    public final EditToolsView view;

    public BrushSizeChangeListener(EditToolsView view) {
        this.view = view;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        // Read on each change, so a callback set later is used.
        Function2<? super Boolean, ? super Integer, Unit> onBrushSizeChanged = view.onBrushSizeChanged;
        if (onBrushSizeChanged != null) {
            // The float is truncated toward zero, so 12.7 becomes 12; changes made in code pass
            // false.
            onBrushSizeChanged.invoke(fromUser, (int) value);
        }
    }
}
