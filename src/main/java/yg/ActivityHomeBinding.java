/*
 * Binds the home layout's views once at inflation and exposes them as typed fields. inflate
 * inflates the layout without a parent and looks up each required id anywhere under the root
 * through find. It builds the included banner's own binding from that banner's root view. Any
 * missing id stops inflation with an exception that names it. HomeViewModel reaches the banner and
 * both native-ad views through these fields.
 */
package yg;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import f8.BannerBinding;
import ixvelio.app.remove.R;
import ixvelio.app.remove.customview.MiniNativeAdView;
import ixvelio.app.remove.customview.NativeAdView;

/** View binding of activity_home; ivUnlockProBanner is the included banner layout. */
public final class ActivityHomeBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Button btnEnhanceImage;
  public final Button btnRemoveObject;
  public final Button ibMenu;
  public final ImageView imgLogo;
  public final ImageView ivEnhanceNewBadge;
  public final TextView ivProBadge;
  public final TextView ivProBadgeSetting;
  /**
   * A nested binding built from the include's root; HomeViewModel reads its root and close button.
   */
  public final BannerBinding ivUnlockProBanner;
  public final TextView lottieBanner;
  public final MiniNativeAdView miniNativeAd;
  public final NativeAdView nativeAd;
  public final Button vAddPhoto;

  private ActivityHomeBinding(LinearLayout rootView, Button btnEnhanceImage, Button btnRemoveObject,
      Button ibMenu, ImageView imgLogo, ImageView ivEnhanceNewBadge, TextView ivProBadge,
      TextView ivProBadgeSetting, BannerBinding ivUnlockProBanner, TextView lottieBanner,
      MiniNativeAdView miniNativeAd, NativeAdView nativeAd, Button vAddPhoto) {
    this.rootView = rootView;
    this.btnEnhanceImage = btnEnhanceImage;
    this.btnRemoveObject = btnRemoveObject;
    this.ibMenu = ibMenu;
    this.imgLogo = imgLogo;
    this.ivEnhanceNewBadge = ivEnhanceNewBadge;
    this.ivProBadge = ivProBadge;
    this.ivProBadgeSetting = ivProBadgeSetting;
    this.ivUnlockProBanner = ivUnlockProBanner;
    this.lottieBanner = lottieBanner;
    this.miniNativeAd = miniNativeAd;
    this.nativeAd = nativeAd;
    this.vAddPhoto = vAddPhoto;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityHomeBinding inflate(LayoutInflater inflater) {
    // With no parent, the layout parameters on the XML root are not applied, and the root is
    // returned unattached for the caller to place. The cast fails if the layout's root is not a
    // LinearLayout.
    View root = inflater.inflate(R.layout.activity_home, null, false);
    return new ActivityHomeBinding((LinearLayout) root, find(root, R.id.btnEnhanceImage),
        find(root, R.id.btnRemoveObject), find(root, R.id.ibMenu), find(root, R.id.imgLogo),
        find(root, R.id.ivEnhanceNewBadge), find(root, R.id.ivProBadge),
        find(root, R.id.ivProBadgeSetting), BannerBinding.bind(find(root, R.id.ivUnlockProBanner)),
        find(root, R.id.lottieBanner), find(root, R.id.miniNativeAd), find(root, R.id.nativeAd),
        find(root, R.id.vAddPhoto));
  }

  /**
   * T is inferred from the constructor parameter each call fills, so a view of another class fails
   * with a cast error at the call site, not here. A null lookup becomes a NullPointerException
   * whose message is the full resource name, in package:id/entry form.
   */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }
}
