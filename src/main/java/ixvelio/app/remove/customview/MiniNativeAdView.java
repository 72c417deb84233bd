/*
 * Inflates widget_mini_native_ad, finds its five child views and registers headline, body,
 * call-to-action and icon with the Google Mobile Ads NativeAdView at the layout root, so a native
 * ad can later be shown through it. When a child is missing, the constructor throws rather than
 * leave the binding unset.
 */
package ixvelio.app.remove.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import databinding.WidgetMiniNativeAdBinding;

import ixvelio.app.remove.R;

public final class MiniNativeAdView extends FrameLayout {
    public WidgetMiniNativeAdBinding binding;

    public MiniNativeAdView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View root = inflater.inflate(R.layout.widget_mini_native_ad, this, false);
        addView(root);
        // Cast before any lookup, so the layout's root element must be a NativeAdView; otherwise
        // construction fails with ClassCastException before any view is checked.
        com.google.android.gms.ads.nativead.NativeAdView rootAdView =
                (com.google.android.gms.ads.nativead.NativeAdView) root;
        // Look up every child view; the id of the first missing one goes into the exception.
        int missingId = R.id.btnAction;
        AppCompatButton btnAction = (AppCompatButton) ViewBindings.findChildViewById(root, R.id.btnAction);
        if (btnAction != null) {
            missingId = R.id.imvIcon;
            ImageView imvIcon = (ImageView) ViewBindings.findChildViewById(root, R.id.imvIcon);
            if (imvIcon != null) {
                missingId = R.id.tvAd;
                TextView tvAd = (TextView) ViewBindings.findChildViewById(root, R.id.tvAd);
                if (tvAd != null) {
                    missingId = R.id.tvBody;
                    TextView tvBody = (TextView) ViewBindings.findChildViewById(root, R.id.tvBody);
                    if (tvBody != null) {
                        missingId = R.id.tvHeadline;
                        TextView tvHeadline = (TextView) ViewBindings.findChildViewById(root, R.id.tvHeadline);
                        if (tvHeadline != null) {
                            // The same root view fills both the root slot and the adView slot of
                            // the binding.
                            binding = new WidgetMiniNativeAdBinding(rootAdView, rootAdView, btnAction, imvIcon,
                                    tvAd, tvBody, tvHeadline);
                            com.google.android.gms.ads.nativead.NativeAdView adView = binding.adView;
                            // Registration tells the ad SDK which child shows which asset; tvAd is
                            // kept in the binding but not registered.
                            adView.setHeadlineView(binding.tvHeadline);
                            adView.setBodyView(binding.tvBody);
                            adView.setCallToActionView(binding.btnAction);
                            adView.setIconView(binding.imvIcon);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only on a failed lookup; the message carries the resource name of the first view
        // not found.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
