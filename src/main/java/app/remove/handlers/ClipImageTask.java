/*
 * Clips an ImageView from the left so a SeekBar controls how much of an image shows. executeClip
 * launches a main-thread coroutine that asks Coil to load the file into the view, applies a first
 * clip from the bar's current progress, reports onReady, and then installs a ClipSeekListener that
 * repeats the same clip math on every progress change. Both paths use computeClipLeft to turn
 * progress into a clip position. The view and bar are held weakly, and each step skips its work
 * when its reference has been cleared.
 */
package app.remove.handlers;

import android.content.Context;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.lang.ref.WeakReference;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import timber.log.Timber;

public final class ClipImageTask implements CoroutineScope {

    /**
     * Held weakly so a running task does not keep the view or bar alive; each use re-reads the
     * reference and skips that step when it is null.
     */
    public final WeakReference<ImageView> viewRef;
    public final WeakReference<SeekBar> seekBarRef;
    public final int leftOffset;
    public final int rightOffset;
    public final int imageWidth;
    /**
     * May be null; every caller checks it before use.
     */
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
        // Timber.tag sets a one-time tag for the next log call on this thread, so it must come
        // directly before Timber.d.
        Timber.tag("LogService");
        Timber.d(message);
    }

    /**
     * Maps seek progress to a clip position on the bar's scale, where progress 0 gives the largest
     * value and the bar's max gives clipOffset. Dividing by imageWidth means a zero width throws
     * ArithmeticException. The products with seekMax are int, so very wide images can overflow.
     */
    public final int computeClipLeft(int progress) {

        SeekBar seekBar = seekBarRef.get();
        int seekMax = seekBar == null ? 10000 : seekBar.getMax();

        int constrainedLeft = leftOffset < 0 ? 0 : leftOffset;
        // Example: width 1000, left 100, right 200 and max 10000 give (1000-100-200)*10000/1000 =
        // 7000. A negative result is floored to 0 below.
        int minOffset = (imageWidth - constrainedLeft - rightOffset) * seekMax / imageWidth;
        int clipOffset = 0;
        if (minOffset > 0) {
            clipOffset = minOffset;
        }
        // With the same numbers this is 900*10000/1000 - 7000 = 2000. It is computed in int before
        // being widened to float.
        float actualSeekMax = (imageWidth - constrainedLeft) * seekMax / imageWidth - clipOffset;
        // Progress 0 gives 7000 + 1.0*2000 = 9000, and progress 10000 gives 7000. The float
        // product is truncated toward zero.
        return clipOffset + (int) ((float) (seekMax - progress) / seekMax * actualSeekMax);
    }

    /**
     * Each call makes a new SupervisorJob, so launches from this scope share no parent job. Cancel
     * a clip through the Job that executeClip returns.
     */
    @Override
    public CoroutineContext getCoroutineContext() {
        return Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null));
    }

    public final Job executeClip(String path) {
        // Scheduled on the main dispatcher with default start. The lambda body never suspends, so
        // it runs to the end in one dispatch.
        return BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ClipDrawableProcessorTask(path, null));
    }

    /**
     * onReady fires once after the first clip; onProgress receives each raw seek value from
     * ClipSeekListener.
     */
    public interface ClipProgressListener {
        void onReady(boolean complete);

        void onProgress(int result);
    }

    /**
     * Suspend lambda run by executeClip. Its body reads the enclosing task's fields through
     * ClipImageTask.this.
     */
    private final class ClipDrawableProcessorTask extends SuspendLambda implements Function2<Object, Object, Object> {
        private final String filePath;

        ClipDrawableProcessorTask(String path, Continuation continuation) {
            super(2, continuation);
            this.filePath = path;
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
            // The receiver value is ignored; only the path and the continuation are carried into
            // the fresh instance.
            return (Continuation<Unit>) (Continuation) new ClipDrawableProcessorTask(filePath, continuation);
        }

        @Override
        public Object invoke(Object first, Object second) {
            // Builds a fresh instance bound to the given continuation and runs its body with Unit,
            // as the coroutine machinery expects for a two-argument suspend lambda.
            return new ClipDrawableProcessorTask(filePath, (Continuation) second).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            // Rethrows if the coroutine was resumed with a failure result.
            ResultKt.throwOnFailure(obj);
            ImageView imageView = viewRef.get();
            if (imageView != null) {
                Context context = imageView.getContext();
                File croppedFile = new File(filePath);
                ImageLoader loader = Coil.imageLoader(context);
                ImageRequest.Builder requestBuilder = new ImageRequest.Builder(context);
                requestBuilder.data(croppedFile);
                requestBuilder.target(imageView);
                // The load runs asynchronously, so the clip below is set from the view's current
                // drawing rect before the image arrives.
                loader.enqueue(requestBuilder.build());

            }
            int progress = 5000; // default in middle
            SeekBar seekBar = seekBarRef.get();
            if (seekBar != null) {
                progress = seekBar.getProgress();
            }
            int currLeft = computeClipLeft(progress);
            Rect boundRect = new Rect();
            ImageView imageView1 = viewRef.get();
            if (imageView1 != null) {
                imageView1.getDrawingRect(boundRect);
            }
            Rect result = new Rect(boundRect);
            // Scales against a fixed 10000, not the bar's max. With a 1000 px wide rect and
            // currLeft 9000, left becomes 1000*1000/10000 = 100.
            result.left = boundRect.width() * (10000 - currLeft) / 10000;
            ImageView imageView2 = viewRef.get();
            if (imageView2 != null) {
                imageView2.setClipBounds(result);
            }
            if (listener != null) {
                // Called with true after the first clip is applied and before seek events are
                // wired.
                listener.onReady(true);
            }
            SeekBar seekbar = seekBarRef.get();
            if (seekbar != null) {
                // Installed last, so progress changes before this point do not move the clip. It
                // replaces any listener already set on the bar.
                seekbar.setOnSeekBarChangeListener(new ClipSeekListener(ClipImageTask.this));
            }
            return Unit.INSTANCE;
        }
    }
}
