package app.remove.handlers;

import checks.NullChecks;
import ixvelio.app.remove.customview.BeforeAfterImageSlider;

/**
 * Runnable that pushes the seek bar's current position into the slider that owns it.
 */
public final class SliderProgressRunnable implements Runnable {

    public final BeforeAfterImageSlider slider;

    public SliderProgressRunnable(BeforeAfterImageSlider slider) {
        this.slider = slider;
    }

    @Override
    public final void run() {
        BeforeAfterImageSlider slider = this.slider;
        int defaultInt = BeforeAfterImageSlider.DEFAULT_INT;
        NullChecks.checkParameterNotNull(slider, "this$0");
        // The seek bar is read at run time, so a posted runnable applies the latest position, not
        // the one from when it was posted.
        slider.applyProgress(slider.binding.seekBar.getProgress());
    }
}
