/*
 * Runs in a fixed order: selectedTool is written before updateToolButtons, and the eraser listener
 * is called last, after the buttons have been refreshed.
 */
package handlers;

import android.view.View;

import ixvelio.app.remove.customview.EditToolsView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The hand tool: tool 1 is activated and the eraser-mode listener is told false.
 */
public final class HandClickListener implements View.OnClickListener {

    public final int action;
    public final EditToolsView target;

    public HandClickListener(EditToolsView target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        target.selectedTool = 1;
        target.updateToolButtons();
        Function1<? super Boolean, Unit> onEraserModeChanged = target.onEraserModeChanged;
        // Skipped when no eraser-mode listener is set; the tool still changes.
        if (onEraserModeChanged != null) {
            onEraserModeChanged.invoke(false);
        }
    }
}
