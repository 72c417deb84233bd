/*
 * Click listener shared by four screens: action picks the branch, and target must match that
 * branch's cast. Action 0 fires the edit tools' object detection callback, and 1 dismisses a
 * learn-more dialog. Action 2 passes the auto AI tutorial dialog's current state to that dialog's
 * listener. Any other value ends the auto AI tutorial in the editor and selects automatic AI mode.
 */
package app.remove.handlers;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.ktx.AnalyticsKt;
import com.google.firebase.ktx.Firebase;

import databinding.EditPhotoBinding;
import dialogs.LearnMoreDialog;
import dialogs.TutorialAutoAiDialog;
import dialogs.TutorialAutoAiListener;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import ixvelio.app.remove.customview.EditToolsView;
import ixvelio.app.remove.screen.editor.EditPhotoActivity;

public final class TutorialClickListener implements View.OnClickListener {

    public final int action;
    public final Object target;

    public TutorialClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {

        switch (action) {
            case 0: {
                EditToolsView editToolsView = (EditToolsView) target;
                Intrinsics.checkNotNullParameter(editToolsView, "this$0");
                // Nothing happens when no detection callback is set.
                Function0<Unit> callback = editToolsView.onObjectDetect;
                if (callback != null) {
                    callback.invoke();
                }

                break;
            }
            case 1: {
                LearnMoreDialog learnMoreDialog = (LearnMoreDialog) target;
                Intrinsics.checkNotNullParameter(learnMoreDialog, "this$0");
                learnMoreDialog.dismiss();
                // The dismiss callback runs after the dialog is dismissed.
                Function0<Unit> onDismissListener = learnMoreDialog.onDismissListener;
                if (onDismissListener != null) {
                    onDismissListener.invoke();
                }

                break;
            }
            case 2: {
                TutorialAutoAiDialog tutorialAutoAiDialog = (TutorialAutoAiDialog) target;
                Intrinsics.checkNotNullParameter(tutorialAutoAiDialog, "this$0");
                TutorialAutoAiListener listener = tutorialAutoAiDialog.listener;
                if (listener != null) {
                    // The state field is read at click time, so the listener gets whatever state
                    // the dialog holds at that moment.
                    listener.onAction(tutorialAutoAiDialog.state);
                }

                break;
            }
            default: {
                EditPhotoActivity editPhotoActivity = (EditPhotoActivity) target;
                Intrinsics.checkNotNullParameter(editPhotoActivity, "this$0");
                // The tutorial is hidden first, then the tool is selected through the editor's
                // binding, and the spotlight event is logged last.
                editPhotoActivity.hideAutoAiTutorial();
                EditPhotoBinding binding = editPhotoActivity.getBinding();
                binding.editToolsView.selectAutoAi();
                Bundle bundle = new Bundle();
                FirebaseAnalytics analytics = AnalyticsKt.getAnalytics(Firebase.INSTANCE);
                analytics.logEvent("TUTORIAL_VIEW_AUTO_AI_CLICK_SPOTLIGHT", bundle);

                break;
            }
        }
    }
}
