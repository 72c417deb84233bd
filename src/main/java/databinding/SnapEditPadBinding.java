/*
 * Holds the drawing pad's root FrameLayout, its two image views and the SnapDrawingView vIxveLio
 * as the caller passes them; the constructor only stores them, and getRoot returns the frame.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import ixvelio.app.remove.customview.SnapDrawingView;

/** View binding of snap_edit_pad_view. */
public final class SnapEditPadBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final ImageView imgMain;
  public final ImageView imgOriginal;
  public final SnapDrawingView vIxveLio;

  public SnapEditPadBinding(FrameLayout rootView, ImageView imgMain, ImageView imgOriginal,
      SnapDrawingView vIxveLio) {
    this.rootView = rootView;
    this.imgMain = imgMain;
    this.imgOriginal = imgOriginal;
    this.vIxveLio = vIxveLio;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
