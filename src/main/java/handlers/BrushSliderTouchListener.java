/*
 * Reports to the same onBrushSizeChanged callback that BrushSizeChangeListener uses. A drag
 * therefore sends true with the size at touch start, then per-change values while moving, then
 * false with the final size on release.
 */
package handlers;

import com.google.android.material.slider.Slider;

import ixvelio.app.remove.customview.EditToolsView;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * While the brush slider is held, the brush size is reported with its preview on; on release, off.
 */
public final class BrushSliderTouchListener implements Slider.OnSliderTouchListener {

    public final EditToolsView view;

    public BrushSliderTouchListener(EditToolsView view) {
        this.view = view;
    }

    @Override
    public void onStartTrackingTouch(Slider slider) {
        report(slider, true);
    }

    @Override
    public void onStopTrackingTouch(Slider slider) {
        report(slider, false);
    }

    private void report(Slider slider, boolean preview) {
        Function2<? super Boolean, ? super Integer, Unit> onBrushSizeChanged = view.onBrushSizeChanged;
        if (onBrushSizeChanged != null) {
            // The slider's float value is truncated, so 7.9 reports 7; a null callback skips the
            // report.
            onBrushSizeChanged.invoke(preview, (int) slider.getValue());
        }
    }
}
