/*
 * Recomputes and applies the left clip of the task's image view on each SeekBar progress change.
 * It uses the task's computeClipLeft and the same 10000-based scaling as the task's first clip,
 * then forwards the raw progress to the task's listener.
 */
package app.remove.handlers;

import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;

public final class ClipSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ClipImageTask clipTask;

    public ClipSeekListener(ClipImageTask task) {
        this.clipTask = task;
    }

    /**
     * Also runs for programmatic changes, since fromUser is not checked. If the view has been
     * cleared, the rect stays empty and no clip is set, but onProgress still fires.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        int currLeft = clipTask.computeClipLeft(progress);
        Rect boundRect = new Rect();
        ImageView imageView1 = clipTask.viewRef.get();
        if (imageView1 != null) {
            imageView1.getDrawingRect(boundRect);
        }
        Rect result = new Rect(boundRect);
        result.left = boundRect.width() * (10000 - currLeft) / 10000;
        ImageView imageView2 = clipTask.viewRef.get();
        if (imageView2 != null) {
            imageView2.setClipBounds(result);
        }
        ClipImageTask.ClipProgressListener progressListener = clipTask.listener;
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }
}
