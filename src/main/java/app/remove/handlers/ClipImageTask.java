package app.remove.handlers;

import android.content.Context;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.lifecycle.h0;

import java.io.File;
import java.lang.ref.WeakReference;

import checks.NullChecks;
import coroutines.BackgroundJob;
import coroutines.Dispatch;
import coroutines.Scope;
import functions.BiAction;
import imaging.Images;
import imaging.PictureLoader;
import jobs.Jobs;
import lang.VoidResult;
import launch.Launcher;
import logging.Logger;
import mainthread.MainLoader;
import requests.PictureRequest;
import suspending.ExecutionContext;
import suspending.Resumer;
import tasks.DebugInfo;
import tasks.SuspendBlock;

/**
 * Clips an image view so only the part right of an edge driven by the seek bar is drawn, and keeps
 * that edge updated while the bar moves.
 */
public final class ClipImageTask<T> implements Scope {

    /**
     * Both views are held weakly; every use re-reads the reference and skips its step when the
     * view is gone.
     */
    public final WeakReference<ImageView> viewRef;
    public final WeakReference<SeekBar> seekBarRef;
    public final int leftOffset;
    public final int rightOffset;
    public final int imageWidth;
    public final ClipProgressListener listener;

    public ClipImageTask(ImageView mImageView, SeekBar mSeekBar,
                         int mLeftOffset, int mRightOffset, int mImageWidth, ClipProgressListener listener) {
        leftOffset = mLeftOffset;
        rightOffset = mRightOffset;
        imageWidth = mImageWidth;
        this.listener = listener;
        viewRef = new WeakReference<>(mImageView);
        seekBarRef = new WeakReference<>(mSeekBar);
        String message = "Preparing clip image task for image with " +
                mLeftOffset + " " + mRightOffset + " " + mImageWidth;
        NullChecks.checkParameterNotNull(message, "message");
        Logger.Sink sink = Logger.DEFAULT;
        sink.tag("LogService");
        sink.log(message);
    }

    /**
     * Maps seek progress to a clip edge on a 0..seekMax scale. imageWidth must be non-zero or the
     * divisions throw ArithmeticException. Example: width 1000, left 100, right 200, max 10000
     * gives 7000 at full progress, 8000 at 5000 and 9000 at 0.
     */
    public final int computeClipLeft(int progress) {

        SeekBar seekBar = seekBarRef.get();
        // With no seek bar the scale falls back to 10000.
        int seekMax = seekBar == null ? 10000 : seekBar.getMax();

        // Negative left offsets count as zero.
        int constrainedLeft = leftOffset < 0 ? 0 : leftOffset;
        int minOffset = (imageWidth - constrainedLeft - rightOffset) * seekMax / imageWidth;
        int clipOffset = 0;
        if (minOffset > 0) {
            clipOffset = minOffset;
        }
        // The int division truncates before clipOffset is subtracted.
        float actualSeekMax = (imageWidth - constrainedLeft) * seekMax / imageWidth - clipOffset;
        return clipOffset + (int) ((float) (seekMax - progress) / seekMax * actualSeekMax);
    }

    /**
     * Block runs on the main context because execute touches views directly.
     */
    @Override
    public ExecutionContext context() {
        Dispatch dispatch = Dispatch.INSTANCE;
        return MainLoader.main.plus(Jobs.createSupervisor(null, 1, null));
    }

    public final BackgroundJob executeClip(String path) {
        return Launcher.launchDefault(this, null, 0, new ClipDrawableProcessorTask(path, null), 3, null);
    }

    public interface ClipProgressListener {
        void onReady(boolean complete);

        void onProgress(int result);
    }

    @DebugInfo(c = "ixvelio.app.remove.customview.ClipDrawableProcessorTask$execute$1", f = "ClipImageProcesserTask.kt", l = {}, m = "invokeSuspend")
    private final class ClipDrawableProcessorTask extends SuspendBlock implements BiAction {
        private final String filePath;

        ClipDrawableProcessorTask(String path, Resumer continuation) {
            super(2, continuation);
            this.filePath = path;
        }

        @Override
        public final Resumer<VoidResult> create(Object value, Resumer<?> continuation) {
            return (Resumer<VoidResult>) (Resumer) new ClipDrawableProcessorTask(filePath, continuation);
        }

        @Override
        public Object invoke(Object first, Object second) {
            ClipDrawableProcessorTask task = new ClipDrawableProcessorTask(filePath, (Resumer) second);
            VoidResult unit = VoidResult.INSTANCE;
            task.execute(unit);
            return unit;
        }

        @Override
        public final Object execute(Object obj) {
            h0.e(obj);
            ImageView imageView = viewRef.get();
            if (imageView != null) {
                Context drawableContext = imageView.getContext();
                File croppedFile = new File(filePath);
                PictureLoader loader = Images.loaderOf(drawableContext);
                Context context = imageView.getContext();
                PictureRequest.Builder requestBuilder = new PictureRequest.Builder(context);
                requestBuilder.data = croppedFile;
                requestBuilder.target(imageView);
                loader.enqueue(requestBuilder.build());

            }
            // Middle of the assumed 0..10000 range, used when the seek bar is gone.
            int progress = 5000; // default in middle
            SeekBar seekBar = seekBarRef.get();
            if (seekBar != null) {
                progress = seekBar.getProgress();
            }
            int currLeft = computeClipLeft(progress);
            // Stays empty if the view is gone, which makes the clip edge 0.
            Rect boundRect = new Rect();
            ImageView imageView1 = viewRef.get();
            if (imageView1 != null) {
                imageView1.getDrawingRect(boundRect);
            }
            Rect result = new Rect(boundRect);
            // Fixed 10000 scale: a view width of 500 with currLeft 8000 gives left = 500 * 2000 /
            // 10000 = 100.
            result.left = boundRect.width() * (10000 - currLeft) / 10000;
            ImageView imageView2 = viewRef.get();
            if (imageView2 != null) {
                imageView2.setClipBounds(result);
            }
            // Listeners hear about readiness only after the first clip is applied.
            if (listener != null) {
                listener.onReady(true);
            }
            SeekBar seekbar = seekBarRef.get();
            if (seekbar != null) {
                // Drag handling starts only after the initial clip and replaces any listener
                // already on the bar.
                seekbar.setOnSeekBarChangeListener(new ClipSeekListener((ClipImageTask) ClipImageTask.this));
            }
            return VoidResult.INSTANCE;
        }
    }
}
