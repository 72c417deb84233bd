/*
 * Holds typed references to the editor screen's views, each looked up once when
 * activity_edit_photo is inflated. inflate builds the view tree with no parent, finds every
 * required view by id through find, and hands them all to the private constructor, so every public
 * field is set and non-null once inflate returns. getRoot gives the LinearLayout that the caller
 * sets as the screen's content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixvelio.app.remove.R;
import ixvelio.app.remove.customview.BeforeAfterImageSlider;
import ixvelio.app.remove.customview.DetectedObjectsView;
import ixvelio.app.remove.customview.EditToolsView;
import ixvelio.app.remove.customview.IxveLioPadView;

/** View binding of activity_edit_photo. */
public final class EditPhotoBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot, which ViewBinding callers use to attach the tree.
   */
  private final LinearLayout rootView;
  public final Button btnAction;
  public final Button btnAutoAiSpotlight;
  public final Button btnAutoAiTutorialDismiss;
  public final Button btnBrushTutorialDismiss;
  public final Button btnCompare;
  public final Button btnNewImage;
  public final Button btnRedo;
  public final Button btnRevert;
  public final Button btnSave;
  public final Button btnUndo;
  public final DetectedObjectsView detectedObjectsView;
  public final EditToolsView editToolsView;
  public final LinearLayout layoutAutoAiTutorial;
  public final LinearLayout layoutBrushTutorial;
  public final IxveLioPadView padView;
  public final BeforeAfterImageSlider slider;

  private EditPhotoBinding(LinearLayout rootView, Button btnAction, Button btnAutoAiSpotlight,
      Button btnAutoAiTutorialDismiss, Button btnBrushTutorialDismiss, Button btnCompare,
      Button btnNewImage, Button btnRedo, Button btnRevert, Button btnSave, Button btnUndo,
      DetectedObjectsView detectedObjectsView, EditToolsView editToolsView,
      LinearLayout layoutAutoAiTutorial, LinearLayout layoutBrushTutorial, IxveLioPadView padView,
      BeforeAfterImageSlider slider) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnAutoAiSpotlight = btnAutoAiSpotlight;
    this.btnAutoAiTutorialDismiss = btnAutoAiTutorialDismiss;
    this.btnBrushTutorialDismiss = btnBrushTutorialDismiss;
    this.btnCompare = btnCompare;
    this.btnNewImage = btnNewImage;
    this.btnRedo = btnRedo;
    this.btnRevert = btnRevert;
    this.btnSave = btnSave;
    this.btnUndo = btnUndo;
    this.detectedObjectsView = detectedObjectsView;
    this.editToolsView = editToolsView;
    this.layoutAutoAiTutorial = layoutAutoAiTutorial;
    this.layoutBrushTutorial = layoutBrushTutorial;
    this.padView = padView;
    this.slider = slider;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static EditPhotoBinding inflate(LayoutInflater inflater) {
    // With no parent and attachToRoot false, the tree stays detached, so the caller must add
    // getRoot itself, and the root element's layout attributes from the XML are not applied.
    View root = inflater.inflate(R.layout.activity_edit_photo, null, false);
    // The cast throws ClassCastException if the layout's root element is not a LinearLayout; views
    // are looked up in constructor order, and the first missing id stops inflation.
    return new EditPhotoBinding((LinearLayout) root, find(root, R.id.btnAction),
        find(root, R.id.btnAutoAiSpotlight), find(root, R.id.btnAutoAiTutorialDismiss),
        find(root, R.id.btnBrushTutorialDismiss), find(root, R.id.btnCompare),
        find(root, R.id.btnNewImage), find(root, R.id.btnRedo), find(root, R.id.btnRevert),
        find(root, R.id.btnSave), find(root, R.id.btnUndo), find(root, R.id.detectedObjectsView),
        find(root, R.id.editToolsView), find(root, R.id.layoutAutoAiTutorial),
        find(root, R.id.layoutBrushTutorial), find(root, R.id.padView), find(root, R.id.slider));
  }

  private static <T extends View> T find(View root, int id) {
    // ViewBindings.findChildViewById searches the views below root, not root itself.
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      // A missing view fails here and names its full resource name, for example one for btnUndo,
      // rather than leaving a null field to fail later.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }
}
