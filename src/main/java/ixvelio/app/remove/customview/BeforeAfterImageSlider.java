package ixvelio.app.remove.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.remove.handlers.ClipImageTask;
import app.remove.handlers.ClipSeekListener;
import app.remove.handlers.SliderLoadAction;
import app.remove.handlers.SliderProgressRunnable;
import databinding.ViewBeforeAfterSliderBinding;
import editor.EditPhotoViewModel;
import utils.ViewUtils;

/**
 * Before/after comparison: the original below, an edit's result above, clipped at the seek bar's
 * edge; both sit in a zoom layout, so the comparison zooms.
 */
public final class BeforeAfterImageSlider extends FrameLayout implements ClipImageTask.ClipProgressListener {
    public final ViewBeforeAfterSliderBinding binding;
    private ClipImageTask clipTask;

    public BeforeAfterImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = ViewBeforeAfterSliderBinding.inflate(LayoutInflater.from(context), this);
    }

    /** Fades the slider in over the original, then loads the result of imageId. */
    public void show(String imageId, Bitmap original) {
        binding.imgBefore.setImageBitmap(original);
        setVisibility(VISIBLE);
        ViewUtils.animate(this, 300L, new SliderLoadAction(this, imageId));
    }

    /**
     * Loads the result of imageId over the original and clips it within the original's displayed
     * span. Unless keepProgress, the bar starts in the middle.
     */
    public void loadImage(String imageId, boolean keepProgress) {
        if (!keepProgress) {
            binding.seekBar.setProgress(binding.seekBar.getMax() / 2);
        }
        ImageView before = binding.imgBefore;
        float[] values = new float[9];
        before.getImageMatrix().getValues(values);
        Drawable drawable = before.getDrawable();
        int shownWidth = drawable == null ? 0 : Math.round(drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X]);
        int left = Math.round(values[Matrix.MTRANS_X]);
        clipTask = new ClipImageTask(binding.imgAfter, binding.seekBar, left,
                shownWidth, before.getWidth(), this);
        clipTask.executeClip(EditPhotoViewModel.imageFile(getContext(), imageId).getPath());
    }

    /** Clips the result at progress, as a drag of the bar to there would. */
    public void applyProgress(int progress) {
        if (clipTask != null) {
            new ClipSeekListener(clipTask).onProgressChanged(binding.seekBar, progress, false);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new SliderProgressRunnable(this));
    }

    @Override
    public void onReady(boolean complete) {
        binding.seekBar.setEnabled(complete);
        onProgress(binding.seekBar.getProgress());
    }

    /** Keeps the divider on the clip edge. */
    @Override
    public void onProgress(int progress) {
        binding.vDivider.setTranslationX(binding.imgAfter.getClipBounds().left);
    }
}
