package utils;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Fades view in over duration ms, then runs callback. Bit 2 of mask marks the interpolator as
     * not given: linear is used.
     */
    public static void animate$default(View view, long duration, TimeInterpolator interpolator,
                                       Function0<Unit> callback, int mask) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration)
                .setInterpolator((mask & 2) != 0 ? new LinearInterpolator() : interpolator)
                .withEndAction(callback::invoke).start();
    }
}
