/*
 * Click listener shared by five screens: action picks the branch, and target is cast to that
 * branch's type. Action 0 switches the edit tools to automatic AI mode, and 1 shares the app as
 * text and records that sharing was submitted. Action 2 closes the AI tutorial, and 3 opens
 * settings from home. Any other value shows the rating dialog from settings. Most branches log a
 * Firebase Analytics event with an empty bundle.
 */
package app.remove.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

import dialogs.RatingDialogFragment;
import dialogs.ShareAppDialog;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import ixvelio.app.remove.R;
import ixvelio.app.remove.IxveLioApplication;
import ixvelio.app.remove.customview.EditToolsView;
import ixvelio.app.remove.screen.editor.EditPhotoActivity;
import ixvelio.app.remove.screen.home.HomeActivity;
import ixvelio.app.remove.screen.setting.SettingActivity;

public final class ShareRateClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public ShareRateClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        

        switch (action) {
            case 0: {
                EditToolsView editToolsView = (EditToolsView) target;
                Intrinsics.checkNotNullParameter(editToolsView, "this$0");
                // INVISIBLE rather than GONE keeps the slider's space in the layout.
                editToolsView.getBinding().vSlider.setVisibility(View.INVISIBLE);
                editToolsView.getBinding().vDetectedObjects.setVisibility(View.VISIBLE);
                // The mode is stored before selectAutoAi runs, so that method sees AUTO_AI.
                editToolsView.mode = EditToolsView.Mode.AUTO_AI;
                editToolsView.selectAutoAi();

                break;
            }
            case 1: {
                ShareAppDialog shareDialog = (ShareAppDialog) target;
                Intrinsics.checkNotNullParameter(shareDialog, "this$0");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareDialog.getString(R.string.popup_sharing_message));
                sendIntent.setType("text/plain");
                // A null title gives the system chooser its default heading. The chooser opens
                // asynchronously, so the steps below run right after it is shown, before the user
                // picks a target.
                shareDialog.startActivity(Intent.createChooser(sendIntent, null));
                Bundle bundle = new Bundle();
                FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                analytics.logEvent("POPUP_SHARE_APP_CLICK_SHARE", bundle);
                Function0<Unit> callback = shareDialog.onShared;
                if (callback != null) {
                    callback.invoke();
                }
                Context context = IxveLioApplication.Companion.getInstance();
                // apply changes the in-memory preferences at once and writes them to disk in the
                // background.
                context.getSharedPreferences("snap_edit", Context.MODE_PRIVATE).edit().putBoolean("submitted_sharing", true).apply();
                // Dismissed last, after the callback has run and the flag has been saved.
                shareDialog.dismiss();

                break;
            }
            case 2: {
                EditPhotoActivity editPhotoActivity = (EditPhotoActivity) target;
                Intrinsics.checkNotNullParameter(editPhotoActivity, "this$0");
                Bundle bundle = new Bundle();
                FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                analytics.logEvent("TUTORIAL_VIEW_AUTO_AI_CLICK_DISMISS", bundle);
                editPhotoActivity.hideAutoAiTutorial();

                break;
            }
            case 3: {
                HomeActivity homeActivity = (HomeActivity) target;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                homeActivity.startActivity(new Intent(homeActivity, SettingActivity.class));

                break;
            }
            default: {
                SettingActivity setting = (SettingActivity) target;
                Intrinsics.checkNotNullParameter(setting, "this$0");
                Bundle bundle = new Bundle();
                FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                analytics.logEvent("SETTING_CLICK_RATE", bundle);
                RatingDialogFragment rate = new RatingDialogFragment();
                // The tag names the fragment in the settings screen's fragment manager, where
                // findFragmentByTag can look it up.
                rate.show(setting.getSupportFragmentManager(), "RatingDialogFragment");

                break;
            }
        }
    }
}
