/*
 * Binds the before-and-after slider from view_before_after_slider, a merge layout whose children
 * go straight into a parent. inflate attaches them to the given parent and then finds both images,
 * the seek bar and the divider beneath it, so the parent itself becomes the binding's root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import ixvelio.app.remove.R;
import ixvelio.app.remove.customview.UnSeekableSeekBar;

/** View binding of view_before_after_slider, a merge layout. */
public final class ViewBeforeAfterSliderBinding implements ViewBinding {
  private final View rootView;
  public final ImageView imgAfter;
  public final ImageView imgBefore;
  public final UnSeekableSeekBar seekBar;
  public final View vDivider;

  public ViewBeforeAfterSliderBinding(View rootView, ImageView imgAfter, ImageView imgBefore,
      UnSeekableSeekBar seekBar, View vDivider) {
    this.rootView = rootView;
    this.imgAfter = imgAfter;
    this.imgBefore = imgBefore;
    this.seekBar = seekBar;
    this.vDivider = vDivider;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ViewBeforeAfterSliderBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A merge layout needs a parent to attach to. Each call adds another copy of the children
    // under parent, and find returns the first match that findViewById meets.
    inflater.inflate(R.layout.view_before_after_slider, parent);
    return new ViewBeforeAfterSliderBinding(parent, find(parent, R.id.imgAfter), find(parent, R.id.imgBefore),
        find(parent, R.id.seekBar), find(parent, R.id.vDivider));
  }

  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }
}
