/*
 * Reapplies a slider's progress when run. The value is read from the seek bar at run time, not
 * when the runnable is created or posted.
 */
package app.remove.handlers;

import ixvelio.app.remove.customview.BeforeAfterImageSlider;
import kotlin.jvm.internal.Intrinsics;

public final class SliderProgressRunnable implements Runnable {

    public final BeforeAfterImageSlider slider;

    public SliderProgressRunnable(BeforeAfterImageSlider slider) {
        this.slider = slider;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(slider, "this$0");
        slider.applyProgress(slider.binding.seekBar.getProgress());
    }
}
