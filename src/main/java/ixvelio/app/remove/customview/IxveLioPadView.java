/*
 * A zoomable editing pad whose constructor sets up ZoomLayout, installs a touch listener and
 * inflates a layout holding a main image, an original-image overlay and a drawing view, which
 * every other method reaches through binding. Touch positions are turned from screen into content
 * coordinates with the current pan and real zoom. With the brush tool, moves past a 20 px
 * threshold and the final lift add points to the drawing view. With any other tool, a short tap
 * toggles the selected state of a detected object's mask and reports the change through the
 * drawing view's toggle callback. The first bitmap also fills the overlay and later fits the
 * drawing view's matrix to where the image sits, while later bitmaps reset the drawing view.
 */
package ixvelio.app.remove.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import databinding.SnapEditPadBinding;

import handlers.BrushChangeHandler;
import handlers.ExportBitmapAction;
import handlers.MaskSelectHandler;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.zoom.ZoomLayout;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

import ixvelio.app.remove.R;
import ixvelio.app.remove.network.model.DetectObjectModel;

import timber.log.Timber;

import utils.ViewUtils;

import viewscope.ViewScope;
import viewscope.ViewScopeAttachListener;

/**
 * Zoomable pad that stacks imgMain, imgOriginal and the vIxveLio drawing layer, with zoom kept
 * between 1x and 4x. One-finger scrolling and fling are off, so a single finger draws or taps
 * while two fingers pan and zoom.
 */
public final class IxveLioPadView extends ZoomLayout {

    /**
     * Assigned only at the end of the constructor, once all three child views are found; every
     * method below dereferences it without a null check.
     */
    public SnapEditPadBinding binding;

    /**
     * Used as the prefix of the message onMeasure throws for unspecified measure modes.
     */
    public final String TAG = "IxveLioPadView";
    /**
     * Reference point for the 20 px move threshold and the 200 px tap limit; setMode zeroes both
     * on every mode change, and ACTION_DOWN then sets them again.
     */
    public float touchDownX, touchDownY;
    /**
     * Moves draw only while this is TOUCH, so a second finger switching it to DRAG stops brush
     * input for the rest of the gesture.
     */
    public TouchMode touchMode = TouchMode.NONE;
    /**
     * BRUSH makes touches draw; any other value turns ACTION_UP into tap-to-select of detected
     * objects.
     */
    public EditToolsView.Mode currentTool = EditToolsView.Mode.BRUSH;
    /**
     * True until the first setImageBitmap call, which is the only call that fills the overlay and
     * computes the image position.
     */
    public boolean firstLoad = true;
    public Function0<Unit> onBrushChange;
    /**
     * Read back through getToggleMaskSelect, which narrows the wildcard type with an unchecked
     * cast.
     */
    public Function2<? super String, ? super Boolean, Unit> toggleMaskSelect;
    /**
     * Set when a secondary pointer lifts, so the ACTION_UP that ends a two-finger gesture adds no
     * brush point; every ACTION_UP clears it again.
     */
    public boolean pinchEnded;

    public IxveLioPadView(Context context, AttributeSet attr) {
        super(context, attr, 0 /*defStyleAttr*/);
        // Zoom is clamped between 1x, the fitted size, and 4x.
        setMinZoom(1f);
        setMaxZoom(4f);
        setOverScrollHorizontal(true);
        setOverScrollVertical(true);
        setOverPinchable(true);
        setAllowFlingInOverscroll(true);
        // With fling and one-finger scrolling off, a single finger is left free for drawing and
        // tapping.
        setFlingEnabled(false);
        setOneFingerScrollEnabled(false);

        setOnTouchListener(
                (v, event) -> {
                    // The mask strips the pointer index from the action, so POINTER_DOWN and
                    // POINTER_UP match for any finger.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            setMode(TouchMode.TOUCH);
                            touchDownX = event.getX();
                            touchDownY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (touchMode == TouchMode.TOUCH && currentTool == EditToolsView.Mode.BRUSH) {
                                float dX = Math.abs(event.getX() - touchDownX);
                                float dY = Math.abs(event.getY() - touchDownY);

                                // For example, a finger that goes down at (100, 100) and moves to
                                // (115, 125) has dY 25, which passes the threshold, so a point is
                                // added.
                                if (dX > 20 || dY > 20) {
                                    // Screen coordinates to content coordinates
                                    float x = (event.getX() - (getPanX() * getRealZoom())) / getRealZoom();
                                    float y = (event.getY() - (getPanY() * getRealZoom())) / getRealZoom();
                                    // Points go to the drawing view in content coordinates, so
                                    // strokes stay fixed to the image at any zoom or pan.
                                    binding.vIxveLio.addPoint(x, y);
                                }
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            float x = event.getX();
                            float y = event.getY();

                            // The same screen-to-content conversion as for moves: with panX -50,
                            // zoom 2 and a touch at x 300, x = (300 + 100) / 2 = 200.
                            x = (x - (getPanX() * getRealZoom())) / getRealZoom();
                            y = (y - (getPanY() * getRealZoom())) / getRealZoom();

                            // Becomes true only for a non-brush touch that lifts within 200 px of
                            // its down point on both axes.
                            boolean maskSelect = false;
                            if (currentTool != EditToolsView.Mode.BRUSH) {
                                float currDx = Math.abs(touchDownX - event.getX());
                                float currDy = Math.abs(touchDownY - event.getY());
                                maskSelect = true;
                                // A 250 px drag counts as a pan rather than a tap, so nothing is
                                // toggled and performClick is not called.
                                if (currDx > 200 || currDy > 200) {
                                    maskSelect = false;
                                } else {
                                    // A short tap toggles the first enabled object under the finger
                                    SnapDrawingView drawingView = binding.vIxveLio;
                                    // Objects are checked only while detection is enabled, and
                                    // objects whose mask id is disabled are skipped; the break
                                    // means only the first object whose rect holds the point is
                                    // toggled.
                                    if (drawingView.detectEnabled) {
                                        for (DetectObjectModel obj : drawingView.detectedObjects) {
                                            if (drawingView.disabledMaskIds.contains(obj.getMaskId())) continue;
                                            RectF rectF = obj.getRectF();
                                            if (rectF.contains(x, y)) {
                                                // Each tap flips membership in the selected list and
                                                // passes the new state, false for removed or true
                                                // for added, to the drawing view's callback, which
                                                // the constructor set to a MaskSelectHandler bound
                                                // to this pad.
                                                if (drawingView.getMaskSelectedIds().contains(obj.getMaskId())) {
                                                    drawingView.getMaskSelectedIds().remove(obj.getMaskId());
                                                    Function2<String, Boolean, Unit> toggleMaskSelect = drawingView.getToggleMaskSelect();
                                                    if (toggleMaskSelect != null) {
                                                        toggleMaskSelect.invoke(obj.getMaskId(), false);
                                                    }
                                                } else {
                                                    drawingView.getMaskSelectedIds().add(obj.getMaskId());
                                                    Function2<String, Boolean, Unit> toggleMaskSelect = drawingView.getToggleMaskSelect();
                                                    if (toggleMaskSelect != null) {
                                                        toggleMaskSelect.invoke(obj.getMaskId(), true);
                                                    }
                                                }
                                                // Redraws so the changed selection shows at once.
                                                drawingView.invalidate();
                                                break;
                                            }
                                        }
                                    }

                                    // Called for every short tap with a non-brush tool, whether or
                                    // not an object was hit.
                                    performClick();
                                }
                            }

                            // The lift point ends the brush stroke, unless this tap was a
                            // selection or a pinch has just ended.
                            if (!maskSelect && currentTool == EditToolsView.Mode.BRUSH && !pinchEnded) {
                                binding.vIxveLio.addPoint(x, y);
                            }

                            // The drawing view's stroke state is reset after every lift, whatever
                            // the tool, and pinchEnded is cleared so it affects only this one
                            // gesture.
                            binding.vIxveLio.activeStroke = null;
                            binding.vIxveLio.lastPoint.set(0.0F, 0.0F);
                            pinchEnded = false;
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            // A second finger means pan or zoom; DRAG stops drawing, and setMode
                            // zeroes the down point.
                            setMode(TouchMode.DRAG);
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            setMode(TouchMode.NONE);
                            pinchEnded = true;
                            break;
                    }
                    // Returning false lets the event go on to the view's own touch handling, which
                    // drives pan and zoom.
                    return false;
                }
        );

        // Inflated without attaching, then added explicitly. All three children are required.
        // missingId always holds the ID being looked up, so the exception names the view that is
        // missing.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.snap_edit_pad_view, this, false);
        // Inflating with attachToRoot false and then adding the view keeps the inflated root as
        // the object the binding wraps.
        addView(view);
        int missingId = R.id.imgMain;
        final ImageView imgMain = (ImageView) ViewBindings.findChildViewById(view, missingId);
        if (imgMain != null) {
            missingId = R.id.imgOriginal;
            ImageView imgOriginal = (ImageView) ViewBindings.findChildViewById(view, missingId);
            if (imgOriginal != null) {
                missingId = R.id.vIxveLio;
                SnapDrawingView vIxveLio = (SnapDrawingView) ViewBindings.findChildViewById(view, missingId);
                if (vIxveLio != null) {
                    // Reached only when all three lookups succeed; any null throws, naming the id
                    // held in missingId.
                    binding = new SnapEditPadBinding((FrameLayout) view, imgMain, imgOriginal, vIxveLio);
                    // Both drawing-view callbacks are handlers bound to this pad, so the drawing
                    // view's events arrive back here.
                    vIxveLio.setToggleMaskSelect(new MaskSelectHandler(this));
                    binding.vIxveLio.setOnBrushChange(new BrushChangeHandler(this));
                } else {
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(view.getResources().getResourceName(missingId)));
                }
            } else {
                throw new NullPointerException("Missing required view with ID: "
                        .concat(view.getResources().getResourceName(missingId)));
            }
        } else {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(missingId)));
        }
    }

    public final void setToggleMaskSelect(Function2<? super String, ? super Boolean, Unit> toggleMaskSelect) {
        this.toggleMaskSelect = toggleMaskSelect;
    }

    public final void setOnBrushChange(Function0<Unit> onBrushChange) {
        this.onBrushChange = onBrushChange;
    }

    public final Function0<Unit> getOnBrushChange() {
        return onBrushChange;
    }

    /**
     * Every mode change also discards the down point, so distances after POINTER_DOWN are measured
     * from (0, 0) until the next ACTION_DOWN.
     */
    private void setMode(TouchMode mode) {
        touchMode = mode;
        touchDownX = touchDownY = 0;
    }

    /**
     * GONE rather than INVISIBLE takes the overlay out of layout while it is hidden.
     */
    public final void setOverlayVisible(boolean visible) {
        binding.imgOriginal.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Both the edit list and the redo list are cleared, so hasEdits and hasRedo both return false
     * afterwards.
     */
    public final void clearEdits() {
        SnapDrawingView drawingView = binding.vIxveLio;
        drawingView.edits.clear();
        drawingView.redoEdits.clear();
        drawingView.invalidate();
    }

    /**
     * With no edits the callback receives null synchronously; otherwise ExportBitmapAction runs in
     * a coroutine on the drawing view's scope and receives the callback.
     */
    public final void exportBitmap(final Function1<? super Bitmap, Unit> callback) {
        SnapDrawingView drawingView = binding.vIxveLio;
        if (drawingView.edits.isEmpty()) {
            callback.invoke(null);
            return;
        }

        final CoroutineScope coroutineScope;
        // A CoroutineScope stored in this tag is reused; any other non-null value is logged and
        // replaced, and a missing one is created, both times as a ViewScope with a fresh Job on
        // the immediate main dispatcher.
        final Object tagObj = drawingView.getTag(R.id.view_scope);
        if (tagObj != null) {
            if (tagObj instanceof CoroutineScope) {
                coroutineScope = (CoroutineScope) tagObj;
            } else {
                String message = "check why the value of KEY_VIEW_SCOPE is " + tagObj.getClass().getName();
                Timber.tag("ViewScope");
                Timber.w(message);
                ViewScope viewScope = new ViewScope(JobKt.Job(null).plus(Dispatchers.getMain().getImmediate()));
                coroutineScope = viewScope;
                drawingView.setTag(R.id.view_scope, coroutineScope);
                if (!ViewCompat.isAttachedToWindow(drawingView)) {
                    String message2 = new StringBuilder("Creating a CoroutineScope before ")
                            .append(SnapDrawingView.class.getName())
                            .append(" attaches to a window. Coroutine jobs won't be canceled if the view has never been attached to a window.")
                            .toString();
                    Timber.tag("ViewScope");
                    Timber.w(message2);
                }
                // The listener gets both the view and the scope, so the scope's lifetime can
                // follow attach and detach; the warning above shows that a scope created before
                // attachment is not canceled if the view is never attached.
                drawingView.addOnAttachStateChangeListener(new ViewScopeAttachListener(drawingView, viewScope));
            }
        } else {
            ViewScope viewScope = new ViewScope(JobKt.Job(null).plus(Dispatchers.getMain().getImmediate()));
            coroutineScope = viewScope;
            drawingView.setTag(R.id.view_scope, coroutineScope);
            if (!ViewCompat.isAttachedToWindow(drawingView)) {
                String message2 = new StringBuilder("Creating a CoroutineScope before ")
                        .append(SnapDrawingView.class.getName())
                        .append(" attaches to a window. Coroutine jobs won't be canceled if the view has never been attached to a window.")
                        .toString();
                Timber.tag("ViewScope");
                Timber.w(message2);
            }
            drawingView.addOnAttachStateChangeListener(new ViewScopeAttachListener(drawingView, viewScope));
        }

        // DEFAULT start schedules the export on the scope's dispatcher at once.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ExportBitmapAction(drawingView, callback, null));
    }

    public final List<String> getSelectedIds() {
        SnapDrawingView drawingView = binding.vIxveLio;
        return drawingView.getMaskSelectedIds();
    }

    /**
     * Types follow the order of detectedObjects, one per selected object, with duplicates kept;
     * selected ids with no matching detected object add nothing.
     */
    public final List<String> getSelectedObjectTypes() {
        SnapDrawingView drawingView = binding.vIxveLio;
        List<DetectObjectModel> selectedObjects = new ArrayList<>();
        for (DetectObjectModel model : drawingView.detectedObjects) {
            if (drawingView.getMaskSelectedIds().contains(model.getMaskId())) {
                selectedObjects.add(model);
            }
        }
        List<String> types = new ArrayList<>(selectedObjects.size());
        for (DetectObjectModel model : selectedObjects) {
            types.add(model.getType());
        }
        return types;
    }

    public final boolean hasEdits() {
        SnapDrawingView drawingView = binding.vIxveLio;
        return !drawingView.edits.isEmpty();
    }

    public final boolean hasRedo() {
        SnapDrawingView drawingView = binding.vIxveLio;
        return !drawingView.redoEdits.isEmpty();
    }

    @SuppressWarnings("unchecked")
    public final Function2<String, Boolean, Unit> getToggleMaskSelect() {
        return (Function2<String, Boolean, Unit>) this.toggleMaskSelect;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int wMode = View.MeasureSpec.getMode(widthMeasureSpec);
        final int hMode = View.MeasureSpec.getMode(heightMeasureSpec);

        // UNSPECIFIED gives no size to fill, so any such parent fails fast here rather than at
        // layout time.
        if (wMode == View.MeasureSpec.UNSPECIFIED || hMode == View.MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException(TAG + " must be used with fixed dimensions (e.g. match_parent)");
        }
        final int w = View.MeasureSpec.getSize(widthMeasureSpec);
        final int h = View.MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(w, h);
        // Children may be at most the pad's size, so an image view can measure smaller than the
        // pad and leave room around it.
        measureChildren(
                View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST)
        );
    }

    /**
     * The first bitmap also becomes the overlay and has its position computed through
     * ViewUtils.animate with 300 ms; each later bitmap keeps the overlay and resets the drawing
     * view.
     */
    public final void setImageBitmap(final Bitmap bitmap) {
        binding.imgMain.setImageBitmap(bitmap);
        if (firstLoad) {
            binding.imgOriginal.setImageBitmap(bitmap);
            firstLoad = false;
            ViewUtils.animate(binding.imgMain, 300L, new ImagePositionCallback());
        } else {
            binding.vIxveLio.reset();
        }
    }

    /**
     * Only NONE, TOUCH and DRAG are assigned in this class.
     */
    public enum TouchMode {
        NONE,
        TOUCH,
        DRAG,
        ZOOM
    }

    // Maps the drawable bounds onto the area the image occupies inside the view
    final class ImagePositionCallback extends Lambda<Unit> implements Function0<Unit> {

        ImagePositionCallback() {
            // An arity of 0 matches Function0.
            super(0);
        }

        @Override
        public final Unit invoke() {
            // When imgMain has no drawable, both rects stay empty and are still passed to the
            // drawing view.
            SnapDrawingView drawingView = binding.vIxveLio;
            ImageView imgMain = binding.imgMain;
            RectF imageBounds = new RectF();
            if (imgMain.getDrawable() != null) {
                imageBounds.set(imgMain.getDrawable().getBounds());
            }
            RectF imagePosition = new RectF();
            if (imgMain.getDrawable() != null) {
                float[] values = new float[9];
                // Only the scale entries of the image matrix are used; the offset is derived below
                // from the visible rect.
                imgMain.getImageMatrix().getValues(values);
                // For example, a 1000 px wide drawable at scale 0.5 is 500 px on screen.
                float scaleX = values[Matrix.MSCALE_X];
                float scaleY = values[Matrix.MSCALE_Y];
                float scaledWidth = imgMain.getDrawable().getIntrinsicWidth() * scaleX;
                if (Float.isNaN(scaledWidth)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                int width = Math.round(scaledWidth);
                float scaledHeight = imgMain.getDrawable().getIntrinsicHeight() * scaleY;
                if (Float.isNaN(scaledHeight)) {
                    throw new IllegalArgumentException("Cannot round NaN value.");
                }
                int height = Math.round(scaledHeight);

                Rect rect = new Rect();
                imgMain.getLocalVisibleRect(rect);

                // The image is taken to be centred; for example, a 1080 px visible width and a 500
                // px scaled width give left = 580 / 2 = 290.
                int innerWidth = rect.width() - width;
                int innerHeight = rect.height() - height;

                final int left = innerWidth / 2;
                final int top = innerHeight / 2;
                imagePosition.set(left, top, left + width, top + height);
            }
            drawingView.imageBounds = imageBounds;
            drawingView.imagePosition = imagePosition;
            // CENTER maps the drawable bounds into the on-screen position with aspect ratio kept,
            // so the drawing view can convert between image and view coordinates.
            drawingView.snapMatrix.setRectToRect(imageBounds, imagePosition, Matrix.ScaleToFit.CENTER);
            drawingView.refresh();
            Timber.tag(drawingView.TAG);
            Timber.d("setSnapImagePosition " + imageBounds + " " + imagePosition);
            return Unit.INSTANCE;
        }
    }
}
