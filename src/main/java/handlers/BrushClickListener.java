/*
 * Switches EditToolsView back to brush mode on a tap. The mode field is set first, the view is
 * restyled, and the onModeChanged listener hears BRUSH last.
 */
package handlers;

import android.view.View;

import ixvelio.app.remove.customview.EditToolsView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The brush tab: back to brush mode, styled as selected, and reported through onModeChanged.
 */
public final class BrushClickListener implements View.OnClickListener {

    public final int action;
    public final EditToolsView target;

    public BrushClickListener(EditToolsView target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Set before the three view updates, so they run with BRUSH already in place.
        target.mode = EditToolsView.Mode.BRUSH;
        target.showBrushMode();
        target.resetAiDetectStyle();
        target.updateToolButtons();
        Function1<? super EditToolsView.Mode, Unit> onModeChanged = target.onModeChanged;
        // If no listener is set, the view still changes but nobody is told.
        if (onModeChanged != null) {
            onModeChanged.invoke(EditToolsView.Mode.BRUSH);
        }
    }
}
