/*
 * Inflates widget_native_ad, a full native ad layout with media, icon, texts, price, store and
 * advertiser, into this frame and wires it to the Google Mobile Ads NativeAdView at the layout
 * root. The constructor finds each child in a fixed order, builds the binding only if all ten are
 * present, then sets the media scaling and registers eight asset views with the ad view. A missing
 * child ends construction with an exception naming it. The class shares its simple name with the
 * SDK type, so the SDK type is written fully qualified throughout.
 */
package ixvelio.app.remove.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;

import databinding.WidgetNativeAdBinding;

import ixvelio.app.remove.R;

public final class NativeAdView extends FrameLayout {
    public WidgetNativeAdBinding binding;

    public NativeAdView(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.widget_native_ad, this, false);
        addView(root);

        // Look up every child view; the id of the first missing one goes into the exception.
        int missingId = R.id.adMedia;
        // The root cast comes only after adMedia is found, so a layout lacking adMedia reaches the
        // missing-view exception without the cast being tried.
        MediaView adMedia = (MediaView) ViewBindings.findChildViewById(root, R.id.adMedia);
        if (adMedia != null) {
            com.google.android.gms.ads.nativead.NativeAdView rootAdView =
                    (com.google.android.gms.ads.nativead.NativeAdView) root;
            missingId = R.id.btnAction;
            // As in the chain above, missingId is set before each lookup, so the thrown message
            // names the first child not found and later children are never searched.
            AppCompatButton btnAction = (AppCompatButton) ViewBindings.findChildViewById(root, R.id.btnAction);
            if (btnAction != null) {
                missingId = R.id.imvIcon;
                ImageView imvIcon = (ImageView) ViewBindings.findChildViewById(root, R.id.imvIcon);
                if (imvIcon != null) {
                    missingId = R.id.providerInfo;
                    LinearLayout providerInfo = (LinearLayout) ViewBindings.findChildViewById(root, R.id.providerInfo);
                    if (providerInfo != null) {
                        missingId = R.id.tvAd;
                        TextView tvAd = (TextView) ViewBindings.findChildViewById(root, R.id.tvAd);
                        if (tvAd != null) {
                            missingId = R.id.tvAdvertiser;
                            TextView tvAdvertiser = (TextView) ViewBindings.findChildViewById(root, R.id.tvAdvertiser);
                            if (tvAdvertiser != null) {
                                missingId = R.id.tvBody;
                                TextView tvBody = (TextView) ViewBindings.findChildViewById(root, R.id.tvBody);
                                if (tvBody != null) {
                                    missingId = R.id.tvHeadline;
                                    TextView tvHeadline = (TextView) ViewBindings.findChildViewById(root, R.id.tvHeadline);
                                    if (tvHeadline != null) {
                                        missingId = R.id.tvPrice;
                                        TextView tvPrice = (TextView) ViewBindings.findChildViewById(root, R.id.tvPrice);
                                        if (tvPrice != null) {
                                            missingId = R.id.tvStore;
                                            TextView tvStore = (TextView) ViewBindings.findChildViewById(root, R.id.tvStore);
                                            if (tvStore != null) {
                                                // rootAdView fills both the root and adView slots;
                                                // providerInfo and tvAd are kept in the binding but
                                                // never registered with the ad view.
                                                binding = new WidgetNativeAdBinding(rootAdView, adMedia, rootAdView,
                                                        btnAction, imvIcon, providerInfo, tvAd, tvAdvertiser,
                                                        tvBody, tvHeadline, tvPrice, tvStore);

                                                MediaView mediaView = binding.adMedia;
                                                // CENTER_CROP scales the image until it covers the
                                                // media area on both axes and trims what overflows,
                                                // so no empty bands appear around it.
                                                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                                                com.google.android.gms.ads.nativead.NativeAdView adView = binding.adView;
                                                // Each call tells the ad SDK which child shows which
                                                // asset; all eight views were found under root, the
                                                // same view as adView, so they lie inside it.
                                                adView.setHeadlineView(binding.tvHeadline);
                                                adView.setBodyView(binding.tvBody);
                                                adView.setCallToActionView(binding.btnAction);
                                                adView.setIconView(binding.imvIcon);
                                                adView.setPriceView(binding.tvPrice);
                                                adView.setStoreView(binding.tvStore);
                                                adView.setAdvertiserView(binding.tvAdvertiser);
                                                adView.setMediaView(binding.adMedia);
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
        // Reached only on a failed lookup; getResourceName turns the id of the first missing view
        // into its full resource name for the message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
