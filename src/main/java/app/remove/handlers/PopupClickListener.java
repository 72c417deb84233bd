/*
 * One click listener class serves four screens: action picks the branch, and target must be the
 * type that branch casts to, or the cast throws ClassCastException. Action 0 fires a view's
 * onAction callback, 1 logs and closes the share dialog, and 2 counts quick taps on the home
 * screen. Any other value finishes the settings screen.
 */
package app.remove.handlers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

import dialogs.ShareAppDialog;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import ixvelio.app.remove.customview.DetectedObjectsView;
import ixvelio.app.remove.screen.developer.DeveloperActivity;
import ixvelio.app.remove.screen.home.HomeActivity;
import ixvelio.app.remove.screen.setting.SettingActivity;

public final class PopupClickListener implements View.OnClickListener {

    /**
     * Selects the switch branch; any value other than 0, 1 or 2 takes the settings branch.
     */
    public final int action;
    public final Object target;

    public PopupClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {
            case 0: {
                DetectedObjectsView detectedObjectsView = (DetectedObjectsView) target;
                // Throws NullPointerException on a null target, which the cast above lets through.
                Intrinsics.checkNotNullParameter(detectedObjectsView, "this$0");
                Function0<Unit> callback = detectedObjectsView.onAction;
                if (callback != null) {
                    callback.invoke();
                }

                break;
            }
            case 1: {
                ShareAppDialog shareDialog = (ShareAppDialog) target;
                Intrinsics.checkNotNullParameter(shareDialog, "this$0");
                Bundle bundle = new Bundle();
                FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                analytics.logEvent("POPUP_SHARE_APP_CLICK_CLOSE", bundle);
                // The close event is logged before the dialog is dismissed.
                shareDialog.dismiss();

                break;
            }
            case 2: {
                HomeActivity homeActivity = (HomeActivity) target;
                Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                // Three quick taps open the developer screen on staging builds only
                if (Intrinsics.areEqual("PROD", "STAG")) {
                    long currentTime = System.currentTimeMillis();
                    long lastBackPressTime = homeActivity.lastBackPressTime;
                    // A tap within 500 ms of the last one extends the streak; otherwise the count
                    // restarts at 1. Taps at 0, 300 and 600 ms give counts 1, 2 and 3.
                    if (currentTime - lastBackPressTime < 500) {
                        homeActivity.retryCount += 1;
                    } else {
                        homeActivity.retryCount = 1;
                    }
                    // The stamp is taken after the check, so each gap is measured from the
                    // previous tap.
                    homeActivity.lastBackPressTime = System.currentTimeMillis();
                    // Every quick tap after the third keeps the count at 3 or more and opens the
                    // screen again.
                    if (homeActivity.retryCount >= 3) {
                        Intent intent = new Intent(homeActivity, DeveloperActivity.class);
                        homeActivity.startActivity(intent);
                    }
                }

                break;
            }
            default: {
                SettingActivity setting = (SettingActivity) target;
                Intrinsics.checkNotNullParameter(setting, "this$0");
                setting.finish();

                break;
            }
        }
    }
}
