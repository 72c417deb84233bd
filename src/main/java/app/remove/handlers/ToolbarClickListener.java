/*
 * Click listener shared by four screens: action picks the branch, and target must match that
 * branch's cast. Action 0 selects the eraser tool on the edit tools view, 1 records a pro tier
 * choice in an enhance dialog, and 2 closes the brush tutorial. Any other value opens the terms of
 * service link from settings. Three of the four branches log a Firebase Analytics event.
 */
package app.remove.handlers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

import dialogs.EnhanceTierDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import ixvelio.app.remove.R;
import ixvelio.app.remove.customview.EditToolsView;
import ixvelio.app.remove.screen.editor.EditPhotoActivity;
import ixvelio.app.remove.screen.setting.SettingActivity;

public final class ToolbarClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ToolbarClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                EditToolsView editToolsView = (EditToolsView) target;
                Intrinsics.checkNotNullParameter(editToolsView, "this$0");
                // updateToolButtons runs after tool 2 is stored, and the eraser listener is told
                // about the change only after that.
                editToolsView.selectedTool = 2;
                editToolsView.updateToolButtons();
                Function1<? super Boolean, Unit> onEraserModeChanged = editToolsView.onEraserModeChanged;
                if (onEraserModeChanged != null) {
                    // Always passes true, because this branch only turns eraser mode on.
                    onEraserModeChanged.invoke(true);
                }
                break;
            }
            case 1: {
                EnhanceTierDialog tierDialog = (EnhanceTierDialog) target;
                Intrinsics.checkNotNullParameter(tierDialog, "this$0");
                Bundle bundle = new Bundle();
                // The event carries one parameter, tier set to pro.
                bundle.putAll(BundleKt.bundleOf(new Pair<>("tier", "pro")));
                FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                analytics.logEvent("POPUP_ENHANCE_SELECT_TIER_TAP", bundle);
                // Logging happens before the pro callback runs and before the dialog is
                // dismissed.
                Function0<Unit> callback = tierDialog.onProSelected;
                if (callback != null) {
                    callback.invoke();
                }
                tierDialog.dismiss();

                break;
            }
            case 2: {
                EditPhotoActivity editPhotoActivity = (EditPhotoActivity) target;
                Intrinsics.checkNotNullParameter(editPhotoActivity, "this$0");
                // Unlike the auto AI tutorial dismiss branch in ShareRateClickListener, this
                // branch hides the tutorial before it logs the event.
                editPhotoActivity.hideBrushTutorial();
                Bundle bundle = new Bundle();
                FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                analytics.logEvent("TUTORIAL_VIEW_BRUSH_CLICK_DISMISS", bundle);

                break;
            }
            default: {
                SettingActivity setting = (SettingActivity) target;
                Intrinsics.checkNotNullParameter(setting, "this$0");
                Bundle bundle = new Bundle();
                FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                analytics.logEvent("SETTING_CLICK_TOS", bundle);
                // The link comes from a string resource, and ACTION_VIEW lets the system pick the
                // app that opens it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(setting.getString(R.string.terms_of_service_url)));
                try {
                    // If no app can open the link, startActivity throws and the exception is
                    // caught. The click then ends quietly, with the event already logged.
                    setting.startActivity(intent);
                } catch (Exception ignored) {

                }

                break;
            }
        }
    }
}
