/*
 * Bundles typed references to the edit tools panel: its tool buttons, tab icons and labels, the
 * detected-object count and the brush slider with its container. It has no inflate or bind here;
 * the public constructor takes views that have already been found, so whoever builds it decides
 * where they come from.
 */
package databinding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.Slider;

/** View binding of edit_tools_layout. */
public final class EditToolsLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot as the panel's top-level ConstraintLayout.
   */
  private final ConstraintLayout rootView;
  public final ImageButton btnEraser;
  public final ImageButton btnHand;
  public final AppCompatImageView imgAIDetect;
  public final ImageView imgBrush;
  public final ImageView imgDetectedObject;
  public final ImageView ivSelectObjects;
  public final Slider slider;
  public final TextView tvAutoAI;
  public final TextView tvBrush;
  public final TextView tvDetectedObject;
  public final TextView tvDetectedObjectCount;
  public final LinearLayout vBrush;
  public final LinearLayout vDetectAI;
  public final ConstraintLayout vDetectedObjects;
  public final ConstraintLayout vSlider;

  /**
   * It only stores the references; nothing here checks that the views are non-null or belong to
   * one tree.
   */
  public EditToolsLayoutBinding(ConstraintLayout rootView, ImageButton btnEraser, ImageButton btnHand,
      AppCompatImageView imgAIDetect, ImageView imgBrush, ImageView imgDetectedObject,
      ImageView ivSelectObjects, Slider slider, TextView tvAutoAI, TextView tvBrush,
      TextView tvDetectedObject, TextView tvDetectedObjectCount, LinearLayout vBrush,
      LinearLayout vDetectAI, ConstraintLayout vDetectedObjects, ConstraintLayout vSlider) {
    this.rootView = rootView;
    this.btnEraser = btnEraser;
    this.btnHand = btnHand;
    this.imgAIDetect = imgAIDetect;
    this.imgBrush = imgBrush;
    this.imgDetectedObject = imgDetectedObject;
    this.ivSelectObjects = ivSelectObjects;
    this.slider = slider;
    this.tvAutoAI = tvAutoAI;
    this.tvBrush = tvBrush;
    this.tvDetectedObject = tvDetectedObject;
    this.tvDetectedObjectCount = tvDetectedObjectCount;
    this.vBrush = vBrush;
    this.vDetectAI = vDetectAI;
    this.vDetectedObjects = vDetectedObjects;
    this.vSlider = vSlider;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
