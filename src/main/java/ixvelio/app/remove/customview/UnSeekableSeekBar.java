/*
 * Lets a seek bar be moved only by dragging its thumb. dispatchTouchEvent drops events away from
 * the thumb unless a thumb drag is under way, and onTouchEvent hands events to the normal seek bar
 * handling only after ACTION_DOWN landed on the thumb, which thumbTouched records.
 */
package ixvelio.app.remove.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * SeekBar only touch on thumb
 */
public final class UnSeekableSeekBar extends AppCompatSeekBar {

    /**
     * While true, events are dispatched wherever the finger is; ACTION_UP and ACTION_CANCEL clear
     * it.
     */
    public boolean thumbTouched = false;

    public UnSeekableSeekBar(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Coordinates are truncated before the test: a touch at (10.9, 5.2) is checked as (10, 5).
     */
    public final boolean isTouchOnThumb(MotionEvent event) {
        Rect thumbBounds = getThumb().getBounds();
        return thumbBounds.contains((int) event.getX(), (int) event.getY());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        if (thumbTouched) {
            return super.dispatchTouchEvent(event);
        }
        return isTouchOnThumb(event) && super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean intercept = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchOnThumb(event)) {
                    thumbTouched = true;
                    intercept = super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves without a thumb drag are consumed and never reach the seek bar, so the
                // progress does not change.
                if (!thumbTouched) {
                    return true;
                }
                intercept = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                // The flag is cleared, so the next gesture must start on the thumb again; a held
                // thumb ends its drag even when the finger lifts off it.
                boolean wasTouched = thumbTouched;
                thumbTouched = false;
                if (!wasTouched && !isTouchOnThumb(event)) {
                    break;
                }
                intercept = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                thumbTouched = false;
                intercept = super.onTouchEvent(event);
                break;
            default:
                intercept = super.onTouchEvent(event);
                break;
        }

        return intercept;
    }
}
