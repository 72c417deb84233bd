/*
 * No-argument callback that, when invoked, reloads the slider's image for one mask id with the
 * flag false. It returns Unit as Kotlin function types require.
 */
package app.remove.handlers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import ixvelio.app.remove.customview.BeforeAfterImageSlider;

public final class SliderLoadAction extends Lambda implements Function0 {

    public final BeforeAfterImageSlider slider;
    public final String maskId;

    public SliderLoadAction(BeforeAfterImageSlider slider, String maskId) {
        super(0);
        this.slider = slider;
        this.maskId = maskId;
    }

    @Override
    public Object invoke() {
        slider.loadImage(maskId, false);
        return Unit.INSTANCE;
    }
}
