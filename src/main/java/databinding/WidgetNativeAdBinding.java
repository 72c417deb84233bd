/*
 * Holds the full native ad layout's views. Beyond what the mini layout carries, it adds a
 * MediaView, advertiser, price and store labels and a provider-info row. The constructor only
 * stores the views it is given, and getRoot returns the top NativeAdView.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/** View binding of widget_native_ad. */
public final class WidgetNativeAdBinding implements ViewBinding {
  private final NativeAdView rootView;
  /**
   * The Google Mobile Ads native view that shows the ad's image or video.
   */
  public final MediaView adMedia;
  public final NativeAdView adView;
  public final AppCompatButton btnAction;
  public final ImageView imvIcon;
  public final LinearLayout providerInfo;
  public final TextView tvAd;
  public final TextView tvAdvertiser;
  public final TextView tvBody;
  public final TextView tvHeadline;
  public final TextView tvPrice;
  public final TextView tvStore;

  public WidgetNativeAdBinding(NativeAdView rootView, MediaView adMedia, NativeAdView adView,
      AppCompatButton btnAction, ImageView imvIcon, LinearLayout providerInfo, TextView tvAd,
      TextView tvAdvertiser, TextView tvBody, TextView tvHeadline, TextView tvPrice,
      TextView tvStore) {
    // There are no null checks here; each field is whatever the caller passed.
    this.rootView = rootView;
    this.adMedia = adMedia;
    this.adView = adView;
    this.btnAction = btnAction;
    this.imvIcon = imvIcon;
    this.providerInfo = providerInfo;
    this.tvAd = tvAd;
    this.tvAdvertiser = tvAdvertiser;
    this.tvBody = tvBody;
    this.tvHeadline = tvHeadline;
    this.tvPrice = tvPrice;
    this.tvStore = tvStore;
  }

  @Override
  public NativeAdView getRoot() {
    return rootView;
  }
}
