/*
 * Builds an editor toolbar from edit_tools_layout with two selectable panels (brush and automatic
 * detection), hand and eraser buttons, a size slider and a detected-object counter. The
 * constructor inflates and binds the children, attaches listeners that each receive this view, and
 * then sets the starting look: count zero, brush selected, detection unselected, tool buttons
 * synced. The styling methods work through the shared binding and the mode and selectedTool
 * fields. selectAutoAi reports its change to the outside through the onModeChanged callback, which
 * it invokes only when one has been set.
 */
package ixvelio.app.remove.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;

import databinding.EditToolsLayoutBinding;

import handlers.BrushClickListener;
import handlers.BrushSizeChangeListener;
import handlers.BrushSliderTouchListener;
import handlers.HandClickListener;
import app.remove.handlers.ShareRateClickListener;
import app.remove.handlers.ToolbarClickListener;
import app.remove.handlers.TutorialClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import ixvelio.app.remove.R;

public final class EditToolsView extends ConstraintLayout {
  /**
   * Passed as the second argument to the five click listeners built in the constructor.
   */
  public static final int DEFAULT_INDEX = 0;

  /**
   * NONE makes updateToolButtons activate the hand button whatever selectedTool holds; BRUSH and
   * AUTO_AI leave the choice to selectedTool.
   */
  public enum Mode {
    BRUSH,
    AUTO_AI,
    NONE
  }

  /**
   * Starts as BRUSH, which matches the brush styling applied at the end of the constructor; only
   * setMode or direct assignment changes it, and selectAutoAi does not.
   */
  public Mode mode = Mode.BRUSH;
  /**
   * Tool code read by updateToolButtons: 1 activates the hand button, 2 the eraser, and any other
   * value leaves both buttons as they were; showBrushMode resets it to 1.
   */
  public int selectedTool = 1;
  /**
   * Callbacks set from outside may be null; selectAutoAi checks onModeChanged for null before
   * invoking it.
   */
  public Function1<? super Mode, Unit> onModeChanged;
  public Function2<? super Boolean, ? super Integer, Unit> onBrushSizeChanged;
  public Function0<Unit> onObjectDetect;
  public Function1<? super Boolean, Unit> onEraserModeChanged;
  public Function0<Unit> onBrushTutorialClose;
  /**
   * Assigned once the constructor has found every child view; every styling method dereferences
   * it, so none may run before the binding exists.
   */
  public EditToolsLayoutBinding binding;

  /**
   * Return the brush icon and detection icon views from the binding, for callers that need those
   * views themselves.
   */
  public View getBrushView() {
    return getBinding().imgBrush;
  }

  public View getAiView() {
    return getBinding().imgAIDetect;
  }

  public EditToolsView(Context context,
      AttributeSet attrs) {
    super(context, attrs, 0);

    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflated with attachToRoot false and then added by hand, so the layout root becomes this
    // view's child and is the view every lookup below searches.
    View root = inflater.inflate(R.layout.edit_tools_layout, this, false);
    addView(root);

    // Look up every child view; the id of the first missing one goes into the exception.
    int missingId = R.id.btnEraser;
    // Each lookup runs only if the one before it succeeded, so later views are never searched once
    // one is missing; missingId is updated just before each lookup.
    ImageButton btnEraser = (ImageButton) ViewBindings.findChildViewById(root, R.id.btnEraser);
    if (btnEraser != null) {
      missingId = R.id.btnHand;
      ImageButton btnHand = (ImageButton) ViewBindings.findChildViewById(root, R.id.btnHand);
      if (btnHand != null) {
        missingId = R.id.imgAIDetect;
        AppCompatImageView imgAIDetect =
            (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.imgAIDetect);
        if (imgAIDetect != null) {
          missingId = R.id.imgBrush;
          ImageView imgBrush = (ImageView) ViewBindings.findChildViewById(root, R.id.imgBrush);
          if (imgBrush != null) {
            missingId = R.id.imgDetectedObject;
            ImageView imgDetectedObject =
                (ImageView) ViewBindings.findChildViewById(root, R.id.imgDetectedObject);
            if (imgDetectedObject != null) {
              missingId = R.id.ivSelectObjects;
              ImageView ivSelectObjects =
                  (ImageView) ViewBindings.findChildViewById(root, R.id.ivSelectObjects);
              if (ivSelectObjects != null) {
                missingId = R.id.slider;
                Slider slider = (Slider) ViewBindings.findChildViewById(root, R.id.slider);
                if (slider != null) {
                  missingId = R.id.tvAutoAI;
                  TextView tvAutoAI = (TextView) ViewBindings.findChildViewById(root, R.id.tvAutoAI);
                  if (tvAutoAI != null) {
                    missingId = R.id.tvBrush;
                    TextView tvBrush = (TextView) ViewBindings.findChildViewById(root, R.id.tvBrush);
                    if (tvBrush != null) {
                      missingId = R.id.tvDetectedObject;
                      TextView tvDetectedObject =
                          (TextView) ViewBindings.findChildViewById(root, R.id.tvDetectedObject);
                      if (tvDetectedObject != null) {
                        missingId = R.id.tvDetectedObjectCount;
                        TextView tvDetectedObjectCount =
                            (TextView) ViewBindings.findChildViewById(root, R.id.tvDetectedObjectCount);
                        if (tvDetectedObjectCount != null) {
                          missingId = R.id.vBrush;
                          LinearLayout vBrush =
                              (LinearLayout) ViewBindings.findChildViewById(root, R.id.vBrush);
                          if (vBrush != null) {
                            missingId = R.id.vDetectAI;
                            LinearLayout vDetectAI =
                                (LinearLayout) ViewBindings.findChildViewById(root, R.id.vDetectAI);
                            if (vDetectAI != null) {
                              missingId = R.id.vDetectedObjects;
                              ConstraintLayout vDetectedObjects =
                                  (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.vDetectedObjects);
                              if (vDetectedObjects != null) {
                                missingId = R.id.vSlider;
                                ConstraintLayout vSlider =
                                    (ConstraintLayout) ViewBindings.findChildViewById(root, R.id.vSlider);
                                if (vSlider != null) {
                                  // The root is cast to ConstraintLayout here, so the layout's top
                                  // element must be one or this throws ClassCastException.
                                  setBinding(new EditToolsLayoutBinding((ConstraintLayout) root, btnEraser,
                                      btnHand, imgAIDetect, imgBrush, imgDetectedObject, ivSelectObjects, slider,
                                      tvAutoAI, tvBrush, tvDetectedObject, tvDetectedObjectCount, vBrush,
                                      vDetectAI, vDetectedObjects, vSlider));

                                  // Click listeners go on the two mode panels, the detected-object
                                  // panel and the two tool buttons; each gets this view and
                                  // DEFAULT_INDEX.
                                  getBinding().vDetectAI.setOnClickListener(
                                      new ShareRateClickListener(this, DEFAULT_INDEX)
                                  );

                                  getBinding().vBrush.setOnClickListener(
                                      new BrushClickListener(this, DEFAULT_INDEX)
                                  );

                                  getBinding().vDetectedObjects.setOnClickListener(
                                      new TutorialClickListener(this, DEFAULT_INDEX)
                                  );

                                  getBinding().btnHand.setOnClickListener(
                                      new HandClickListener(this, DEFAULT_INDEX)
                                  );

                                  getBinding().btnEraser.setOnClickListener(
                                      new ToolbarClickListener(this, DEFAULT_INDEX)
                                  );

                                  // The slider gets both a touch listener and a value-change
                                  // listener, each holding this view.
                                  getBinding().slider.addOnSliderTouchListener(
                                      new BrushSliderTouchListener(this)
                                  );

                                  getBinding().slider.addOnChangeListener(
                                      new BrushSizeChangeListener(this)
                                  );

                                  // Must run before showBrushMode: it writes "0" into the count
                                  // label, and updateSliderVisibility(false) inside showBrushMode
                                  // parses that text, gets 0 and hides the count.
                                  setDetectedObjectCount(0);

                                  // With mode BRUSH and selectedTool set to 1 by showBrushMode,
                                  // updateToolButtons activates the hand button and deactivates
                                  // the eraser.
                                  showBrushMode();
                                  resetAiDetectStyle();
                                  updateToolButtons();
                                  return;
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null; getResourceName turns the numeric id into its full
    // resource name for the message.
    String resourceName = root.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public EditToolsLayoutBinding getBinding() {
    return this.binding;
  }

  public void setBinding(EditToolsLayoutBinding binding) {
    this.binding = binding;
  }

  public Function0<Unit> getOnObjectDetect() {
    return this.onObjectDetect;
  }

  public void setOnObjectDetect(Function0<Unit> onObjectDetect) {
    this.onObjectDetect = onObjectDetect;
  }

  /**
   * The callbacks are stored with wildcard types; these getters cast them to the plain type
   * without a runtime check.
   */
  public Function1<Mode, Unit> getOnModeChanged() {
    return (Function1<Mode, Unit>) this.onModeChanged;
  }

  public void setOnModeChanged(Function1<? super Mode, Unit> onModeChanged) {
    this.onModeChanged = onModeChanged;
  }

  public Function2<Boolean, Integer, Unit> getOnBrushSizeChanged() {
    return (Function2<Boolean, Integer, Unit>) this.onBrushSizeChanged;
  }

  public void setOnBrushSizeChanged(Function2<? super Boolean, ? super Integer, Unit> onBrushSizeChanged) {
    this.onBrushSizeChanged = onBrushSizeChanged;
  }

  public Function1<Boolean, Unit> getOnEraserModeChanged() {
    return (Function1<Boolean, Unit>) this.onEraserModeChanged;
  }

  public void setOnEraserModeChanged(Function1<? super Boolean, Unit> onEraserModeChanged) {
    this.onEraserModeChanged = onEraserModeChanged;
  }

  public Function0<Unit> getOnBrushTutorialClose() {
    return this.onBrushTutorialClose;
  }

  public void setOnBrushTutorialClose(Function0<Unit> onBrushTutorialClose) {
    this.onBrushTutorialClose = onBrushTutorialClose;
  }

  public void setMode(Mode mode) {
    this.mode = mode;
  }

  public Mode getMode() {
    return this.mode;
  }

  /**
   * Marks the brush panel selected and sets selectedTool to 1, but leaves the mode field and the
   * detection panel's style alone; the constructor follows it with resetAiDetectStyle for that.
   */
  public void showBrushMode() {
    selectedTool = 1;
    getBinding().vBrush.setBackgroundResource(R.drawable.bg_selected_edit_mode);
    getBinding().imgBrush.setImageResource(R.drawable.ic_brush_enable);
    getBinding().tvBrush.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
    updateSliderVisibility(false);
  }

  /**
   * Undoes the brush styling and hides the slider panel, but leaves selectedTool unchanged.
   */
  public void deselectBrush() {
    getBinding().vBrush.setBackgroundResource(android.R.color.transparent);
    getBinding().imgBrush.setImageResource(R.drawable.ic_brush_disable);
    getBinding().tvBrush.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
    getBinding().vSlider.setVisibility(View.INVISIBLE);
  }

  /**
   * Order: updateSliderVisibility(true) shows the detected-object panel and hides the slider,
   * deselectBrush then clears the brush style and sets the slider INVISIBLE again, and only then
   * is the callback told AUTO_AI. The mode field itself is not assigned here.
   */
  public void selectAutoAi() {
    getBinding().vDetectAI.setBackgroundResource(R.drawable.bg_selected_edit_mode);
    getBinding().imgAIDetect.setImageResource(R.drawable.ic_ai_detect_enable);
    getBinding().tvAutoAI.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
    updateSliderVisibility(true);
    deselectBrush();
    Function1<? super Mode, Unit> onModeChanged = this.onModeChanged;
    if (onModeChanged != null) {
      onModeChanged.invoke(Mode.AUTO_AI);
    }

  }

  /**
   * With showDetectedObjects true the detected-object panel is VISIBLE (0) and the slider panel
   * INVISIBLE (4); with it false the reverse.
   */
  public void updateSliderVisibility(boolean showDetectedObjects) {
    // INVISIBLE keeps a panel's space in the layout, so swapping the two panels does not shift
    // neighbouring views.
    getBinding().vDetectedObjects.setVisibility(showDetectedObjects ? View.VISIBLE : View.INVISIBLE);
    // The count is read back from the label text, not from a field; text that is not an integer
    // parses to null and counts as 0. E.g. "3" shows the label, while "" or "0" sets it GONE.
    Integer detectedObjectCount =
        StringsKt.toIntOrNull(getBinding().tvDetectedObjectCount.getText().toString());
    getBinding().tvDetectedObjectCount.setVisibility(
        (detectedObjectCount == null ? 0 : detectedObjectCount.intValue()) > 0 ? View.VISIBLE : View.GONE);
    getBinding().vSlider.setVisibility(!showDetectedObjects ? View.VISIBLE : View.INVISIBLE);
  }


  /**
   * Only restyles the detection panel; mode, selectedTool and panel visibility stay as they were.
   */
  public void resetAiDetectStyle() {
    getBinding().vDetectAI.setBackgroundResource(android.R.color.transparent);
    getBinding().imgAIDetect.setImageResource(R.drawable.ic_ai_detect_disable);
    getBinding().tvAutoAI.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
  }

  /**
   * Mode NONE and selectedTool 1 both give hand activated and eraser not; selectedTool 2 gives the
   * reverse. With mode AUTO_AI and selectedTool 3, neither button changes.
   */
  public void updateToolButtons() {
    if (mode == Mode.NONE) {
      getBinding().btnHand.setActivated(true);
      getBinding().btnEraser.setActivated(false);
    } else {
      if (selectedTool == 1) {
        getBinding().btnHand.setActivated(true);
        getBinding().btnEraser.setActivated(false);
      } else if (selectedTool == 2) {
        getBinding().btnHand.setActivated(false);
        getBinding().btnEraser.setActivated(true);
      }
    }
  }

  /**
   * Rewrites the label from the string resource each time, then the number. A count of 0 or below
   * hides the number (GONE) but still stores it: -2 is stored as "-2", and a later
   * updateSliderVisibility parses it and keeps it hidden.
   */
  public void setDetectedObjectCount(int count) {
    getBinding().tvDetectedObject.setText(R.string.editor_prompt_summary_detected_objects);
    getBinding().tvDetectedObjectCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    getBinding().tvDetectedObjectCount.setText(String.valueOf(count));
  }
}
