/*
 * Records and draws the marks a user makes over the image. addPoint appends points to the active
 * stroke, starting a new stroke, recorded in edits, when there is none, and onDraw replays every
 * stroke through drawStrokes. While detection is on, onDraw also draws each detected object's
 * rect, filled when its mask id is in maskSelectedIds. The editor writes detectedObjects,
 * disabledMaskIds and maskSelectedIds directly and reads snapMatrix to map image rects here, so
 * those fields are shared state rather than private.
 */
package ixvelio.app.remove.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import ixvelio.app.remove.network.model.DetectObjectModel;

/**
 * The pad's drawing layer: brush strokes and detected objects, both in the pad's content
 * coordinates. snapMatrix maps the image's pixels onto that space. Eraser strokes clear what was
 * drawn before them.
 */
public final class SnapDrawingView extends View {

    public final String TAG = "SnapDrawingView";
    /**
     * Strokes in drawing order. The order matters, because an eraser stroke clears only what
     * earlier strokes drew.
     */
    public final List<Stroke> edits = new ArrayList<>();
    /**
     * Emptied whenever a new stroke starts or on reset.
     */
    public final List<Stroke> redoEdits = new ArrayList<>();
    /**
     * Null means the next addPoint starts a new stroke; reset sets it back to null.
     */
    public Stroke activeStroke;
    public final PointF lastPoint = new PointF();
    /**
     * Used by the editor to map detected rects from image pixels into this view's space before
     * they are drawn.
     */
    public final Matrix snapMatrix = new Matrix();
    public RectF imageBounds = new RectF();
    public RectF imagePosition = new RectF();
    public boolean detectEnabled;
    public List<DetectObjectModel> detectedObjects = Collections.emptyList();
    /**
     * Objects whose mask ids are here are not drawn.
     */
    public Collection<String> disabledMaskIds = Collections.emptySet();
    /**
     * Holds each selected mask id once. The editor removes an id before adding it and passes this
     * same list to the objects panel.
     */
    public final List<String> maskSelectedIds = new ArrayList<>();
    public float brushSize = 40f;
    public boolean eraser;
    private boolean brushPreview;
    private Function2<? super String, ? super Boolean, Unit> toggleMaskSelect;
    private Function0<Unit> onBrushChange;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * CLEAR mode, which makes eraser strokes wipe pixels to transparent.
     */
    private final PorterDuffXfermode clear = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    public SnapDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        // Eraser strokes clear pixels, which needs a layer of the view's own.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** One brush or eraser stroke: its points, in order, and its width. */
    public static final class Stroke {
        public final List<PointF> points = new ArrayList<>();
        public final float size;
        public final boolean eraser;

        Stroke(float size, boolean eraser) {
            this.size = size;
            this.eraser = eraser;
        }
    }

    /** Continues the active stroke to (x, y), or starts a new one there. */
    public void addPoint(float x, float y) {
        if (activeStroke == null) {
            // The width and eraser flag are fixed when the stroke starts, so later changes to
            // brushSize or eraser affect only new strokes.
            activeStroke = new Stroke(brushSize, eraser);
            edits.add(activeStroke);
            // A new stroke ends any redo history.
            redoEdits.clear();
        }
        activeStroke.points.add(new PointF(x, y));
        lastPoint.set(x, y);
        invalidate();
        // Lets the editor recheck whether edits are pending after each point.
        if (onBrushChange != null) {
            onBrushChange.invoke();
        }
    }

    /** Drops the strokes and the selection, for a new image on the pad. */
    public void reset() {
        edits.clear();
        redoEdits.clear();
        activeStroke = null;
        // Selections belong to the previous image, so they are dropped with the strokes.
        maskSelectedIds.clear();
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    /** Shows the brush size as a circle while preview is on. */
    public void setBrushSize(float size, boolean preview) {
        brushSize = size;
        brushPreview = preview;
        invalidate();
    }

    public List<String> getMaskSelectedIds() {
        return maskSelectedIds;
    }

    @SuppressWarnings("unchecked")
    public Function2<String, Boolean, Unit> getToggleMaskSelect() {
        return (Function2<String, Boolean, Unit>) toggleMaskSelect;
    }

    public void setToggleMaskSelect(Function2<? super String, ? super Boolean, Unit> toggleMaskSelect) {
        this.toggleMaskSelect = toggleMaskSelect;
    }

    public void setOnBrushChange(Function0<Unit> onBrushChange) {
        this.onBrushChange = onBrushChange;
    }

    /** Draws every stroke in color; eraser strokes clear instead. */
    public void drawStrokes(Canvas canvas, int color) {
        strokePaint.setColor(color);
        for (Stroke stroke : edits) {
            Path path = new Path();
            // Every stroke has at least one point, because addPoint adds one as soon as it creates
            // the stroke.
            PointF first = stroke.points.get(0);
            path.moveTo(first.x, first.y);
            // A lone point still leaves a dot.
            path.lineTo(first.x + 0.1f, first.y);
            // Starts from the first point again, which only adds a zero-length segment.
            for (PointF point : stroke.points) {
                path.lineTo(point.x, point.y);
            }
            strokePaint.setStrokeWidth(stroke.size);
            // Resets the mode to null for brush strokes; otherwise CLEAR would carry over from a
            // previous eraser stroke.
            strokePaint.setXfermode(stroke.eraser ? clear : null);
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Strokes are half transparent, with alpha 128 of 255.
        drawStrokes(canvas, Color.argb(128, 255, 64, 64));
        if (detectEnabled) {
            paint.setStrokeWidth(4f);
            for (DetectObjectModel obj : detectedObjects) {
                // Skips objects the editor has marked as removed.
                if (disabledMaskIds.contains(obj.getMaskId())) continue;
                // Selected objects get a translucent fill and an outline; unselected ones get only
                // a white outline.
                boolean selected = maskSelectedIds.contains(obj.getMaskId());
                paint.setStyle(selected ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
                paint.setColor(selected ? Color.argb(120, 33, 150, 243) : Color.WHITE);
                canvas.drawRect(obj.getRectF(), paint);
            }
        }
        if (brushPreview) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(128, 255, 64, 64));
            // Centred in the view. A brushSize of 40 draws a circle of radius 20, matching the
            // stroke width.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, brushSize / 2f, paint);
        }
    }
}
