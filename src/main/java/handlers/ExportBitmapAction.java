/*
 * A coroutine body that builds the brush mask in a single pass with no suspension point. create
 * and invoke each wrap the given continuation in a fresh instance, because a suspend lambda's
 * state belongs to one run.
 */
package handlers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import ixvelio.app.remove.customview.SnapDrawingView;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Renders the drawing layer's strokes into an image-sized mask, white where marked, through the
 * inverse of snapMatrix, and hands it to the callback.
 */
public final class ExportBitmapAction extends SuspendLambda implements Function2<Object, Object, Object> {
    private final SnapDrawingView drawingView;
    private final Function1<? super Bitmap, Unit> callback;

    public ExportBitmapAction(SnapDrawingView drawingView, Function1<? super Bitmap, Unit> callback,
                              Continuation continuation) {
        super(2, continuation);
        this.drawingView = drawingView;
        this.callback = callback;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The value argument is ignored; only the continuation is kept.
        return (Continuation<Unit>) (Continuation) new ExportBitmapAction(drawingView, callback, continuation);
    }

    @Override
    public Object invoke(Object first, Object second) {
        // The first argument, the receiver, is ignored, and invokeSuspend runs to completion
        // inside this call.
        return new ExportBitmapAction(drawingView, callback, (Continuation) second).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        // Rounded and at least 1, since createBitmap rejects zero sizes; bounds of 0.4 by 300.6
        // give a 1 by 301 mask, and the fresh ARGB_8888 pixels start transparent.
        int width = Math.max(1, Math.round(drawingView.imageBounds.width()));
        int height = Math.max(1, Math.round(drawingView.imageBounds.height()));
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Matrix inverse = new Matrix();
        drawingView.snapMatrix.invert(inverse);
        canvas.concat(inverse);
        drawingView.drawStrokes(canvas, Color.WHITE);
        callback.invoke(mask);
        return Unit.INSTANCE;
    }
}
