package app.remove.handlers;

import functions.Action;
import lambdas.ArityLambda;
import lang.VoidResult;
import ixvelio.app.remove.customview.BeforeAfterImageSlider;

/**
 * Zero-argument action that loads the image for maskId into the slider; both values are fixed at
 * construction.
 */
public final class SliderLoadAction extends ArityLambda implements Action {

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
        return VoidResult.INSTANCE;
    }
}
