/*
 * Sends a tap to HomeActivity.requestStoragePermission with EditPhotoActivity.TYPE_ENHANCE, so the
 * permission request carries the enhance editor type.
 */
package app.remove.handlers;

import android.view.View;

import ixvelio.app.remove.screen.editor.EditPhotoActivity;
import ixvelio.app.remove.screen.home.HomeActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Home's Enhance button: asks for storage access, then opens the editor for enhancing.
 */
public final class PopupDismissListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public PopupDismissListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        HomeActivity homeActivity = (HomeActivity) target;
        // A null target passes the cast above, so this check is what stops it, throwing with the
        // name this$0; a target that is not a HomeActivity fails at the cast instead.
        Intrinsics.checkNotNullParameter(homeActivity, "this$0");
        homeActivity.requestStoragePermission(EditPhotoActivity.TYPE_ENHANCE);
    }
}
