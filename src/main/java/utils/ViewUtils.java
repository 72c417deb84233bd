/*
 * A static view helper that works from both Java and Kotlin; the Kotlin callback is adapted to the
 * Runnable end action.
 */
package utils;

import android.view.View;
import android.view.animation.LinearInterpolator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Fades view in linearly over duration ms, then runs callback.
     */
    public static void animate(View view, long duration, Function0<Unit> callback) {
        // Set to transparent first so the fade always covers the full range, even on a view that
        // is already visible.
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration)
                .setInterpolator(new LinearInterpolator())
                .withEndAction(callback::invoke).start();
    }
}
