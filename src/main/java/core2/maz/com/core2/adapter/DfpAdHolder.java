/*
 * Builds the banner view in code once per holder, centres it in the row's container and gives it
 * the app's ad unit id. bind then asks AppUtils.displayDfpAd to load it together with the two
 * divider lines, at most once in the holder's life.
 */
package core2.maz.com.core2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import core2.maz.com.core2.R;
import core2.maz.com.core2.utills.AppUtils;

/**
 * A list row holding one DFP banner (the model.DfpAd rows of the lists and the ModuleDfpAd rows
 * of the module list). The banner is requested once per row through AppUtils.displayDfpAd, which
 * keeps it collapsed until an ad arrives.
 */
public class DfpAdHolder extends RecyclerView.ViewHolder {

    private final PublisherAdView adView;
    private final View lineTop;
    private final View lineBottom;
    private boolean requested;

    public DfpAdHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.dfp_ad_row, parent, false));
        Context context = parent.getContext();
        lineTop = itemView.findViewById(R.id.dfpLineTop);
        lineBottom = itemView.findViewById(R.id.dfpLineBottom);
        adView = new PublisherAdView(context);
        // The unit id is set before any request, which the ads library needs before it can load an
        // ad.
        adView.setAdUnitId(context.getString(R.string.kDFPBannerAdUnitId));
        FrameLayout container = (FrameLayout) itemView.findViewById(R.id.dfpAdContainer);
        container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Requests the banner the first time the row is shown; a recycled row keeps its ad.
     */
    public void bind(int position) {
        if (!requested) {
            requested = true;
            // Only the position of the first bind is passed on; when the holder is recycled to
            // another position, that later position never reaches displayDfpAd.
            AppUtils.displayDfpAd(adView, 0, lineTop, lineBottom, position);
        }
    }
}
