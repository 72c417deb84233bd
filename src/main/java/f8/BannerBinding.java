/*
 * Binds the premium banner's close button from a view that is already inflated; that view itself
 * becomes the binding's root after a cast to LinearLayout.
 */
package f8;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import ixvelio.app.remove.R;

/** View binding of banner, the home's premium banner. */
public final class BannerBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Button btnCloseBanner;

  private BannerBinding(LinearLayout rootView, Button btnCloseBanner) {
    this.rootView = rootView;
    this.btnCloseBanner = btnCloseBanner;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BannerBinding bind(View root) {
    // findViewById checks root itself as well as everything below it.
    Button btnCloseBanner = root.findViewById(R.id.btnCloseBanner);
    if (btnCloseBanner == null) {
      // A missing button stops binding with the resource's full name, rather than leaving a null
      // field.
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.btnCloseBanner)));
    }
    return new BannerBinding((LinearLayout) root, btnCloseBanner);
  }
}
