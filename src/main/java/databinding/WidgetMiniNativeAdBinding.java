/*
 * Holds the small native ad layout's views: the NativeAdView root, adView, the action button,
 * icon, ad label, body and headline. The caller supplies them already found, and the constructor
 * only stores them.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

/** View binding of widget_mini_native_ad. */
public final class WidgetMiniNativeAdBinding implements ViewBinding {
  /**
   * Returned by getRoot. adView is a separate field, and the constructor does not require the two
   * to differ.
   */
  private final NativeAdView rootView;
  public final NativeAdView adView;
  public final AppCompatButton btnAction;
  public final ImageView imvIcon;
  public final TextView tvAd;
  public final TextView tvBody;
  public final TextView tvHeadline;

  public WidgetMiniNativeAdBinding(NativeAdView rootView, NativeAdView adView, AppCompatButton btnAction,
      ImageView imvIcon, TextView tvAd, TextView tvBody, TextView tvHeadline) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnAction = btnAction;
    this.imvIcon = imvIcon;
    this.tvAd = tvAd;
    this.tvBody = tvBody;
    this.tvHeadline = tvHeadline;
  }

  @Override
  public NativeAdView getRoot() {
    return rootView;
  }
}
