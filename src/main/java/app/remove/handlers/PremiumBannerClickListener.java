/*
 * Click listener shared by three screens: action picks the branch, and target is cast to that
 * branch's type. Action 0 switches a detected-objects view to the other type, and 1 opens the
 * premium plan from a download dialog. Any other value opens the premium plan from the home
 * screen. The two premium paths use different source tags.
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
import ixvelio.app.remove.screen.home.HomeActivity;
import ixvelio.app.remove.screen.premium.PremiumPlanActivity;

public final class PremiumBannerClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public PremiumBannerClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {
            case 0: {
                DetectedObjectsView detectedObjectsView = (DetectedObjectsView) target;
                Intrinsics.checkNotNullParameter(detectedObjectsView, "this$0");
                // Acts only on a change, so clicking while other is already selected fires no
                // callback. The callback runs before selectType is called.
                if (detectedObjectsView.selectedType != ObjectType.other) {
                    Function0<Unit> callback = detectedObjectsView.onOtherSelected;
                    if (callback != null) {
                        callback.invoke();
                    }
                    detectedObjectsView.selectType(ObjectType.other);
                }

                break;
            }
            case 1: {
                DownloadDialog downloadDialog = (DownloadDialog) target;
                Intrinsics.checkNotNullParameter(downloadDialog, "this$0");
                // The intent is built and started while the dialog is still attached, which
                // requireContext needs. Only then is the dialog dismissed.
                downloadDialog.startActivity(PremiumPlanActivity.createIntent(downloadDialog.requireContext(), "download_image_banner"));
                downloadDialog.dismiss();

                break;
            }
            default: {
                HomeActivity homeActivity = (HomeActivity) target;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                Intent intent = new Intent(homeActivity, PremiumPlanActivity.class);
                intent.putExtra(PremiumPlanActivity.EXTRA_SOURCE, "home_banner");
                homeActivity.startActivity(intent);

                break;
            }
        }
    }
}
