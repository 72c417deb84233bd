/*
 * Click listener shared by four screens: action picks the branch, and target must match that
 * branch's cast. Action 0 switches a detected-objects view to the person type, and 1 closes a
 * download dialog and then notifies its close callback. Action 2 hands the click to the editor's
 * action button handler. Any other value opens the premium plan from the home screen with a
 * pro-icon source tag.
 */
package app.remove.handlers;

import android.content.Intent;
import android.view.View;

import dialogs.DownloadDialog;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import ixvelio.app.remove.customview.DetectedObjectsView;
import ixvelio.app.remove.network.model.ObjectType;
import ixvelio.app.remove.screen.editor.EditPhotoActivity;
import ixvelio.app.remove.screen.home.HomeActivity;
import ixvelio.app.remove.screen.premium.PremiumPlanActivity;

public final class ProIconClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ProIconClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                DetectedObjectsView detectedObjectsView = (DetectedObjectsView) target;
                Intrinsics.checkNotNullParameter(detectedObjectsView, "this$0");
                // Repeated clicks on an already selected person type do nothing. Otherwise
                // onPersonSelected fires before selectType.
                if (detectedObjectsView.selectedType != ObjectType.person) {
                    Function0<Unit> callback = detectedObjectsView.onPersonSelected;
                    if (callback != null) {
                        callback.invoke();
                    }
                    detectedObjectsView.selectType(ObjectType.person);
                }

                break;
            }
            case 1: {
                DownloadDialog downloadDialog = (DownloadDialog) target;
                Intrinsics.checkNotNullParameter(downloadDialog, "this$0");
                downloadDialog.dismiss();
                // The close callback runs only after the dialog is dismissed.
                Function0<Unit> callback = downloadDialog.onCloseClick;
                if (callback != null) {
                    callback.invoke();
                }

                break;
            }
            case 2: {
                EditPhotoActivity editPhotoActivity = (EditPhotoActivity) target;
                Intrinsics.checkNotNullParameter(editPhotoActivity, "this$0");
                editPhotoActivity.onActionButtonClick();

                break;
            }
            default: {
                HomeActivity homeActivity = (HomeActivity) target;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                Intent intent = new Intent(homeActivity, PremiumPlanActivity.class);
                // The source extra tells the premium screen where it was opened from. The home
                // banner listener sends a different value under the same key.
                intent.putExtra(PremiumPlanActivity.EXTRA_SOURCE, "home_pro_icon");
                homeActivity.startActivity(intent);

                break;
            }
        }
    }
}
