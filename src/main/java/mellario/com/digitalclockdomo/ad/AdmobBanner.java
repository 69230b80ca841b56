/*
 * Builds an AdMob smart banner for the given ad unit id, adds it to a caller-supplied container
 * and starts loading it, all in one static call. The listener logs lifecycle events under the
 * "admob" tag and hides the whole container when loading fails, so an empty ad slot takes no
 * layout space.
 */
package mellario.com.digitalclockdomo.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdmobBanner {

    private static final String TAG = "admob";

    public static void showbanner(Context context,String BannerId,ViewGroup viewGroup){
        AdView mAdView;
        mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(BannerId);
        AdRequest adRequest = new AdRequest.Builder().build();
        //设置监听广告被点击，并且操作打开被调用
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d(TAG, "onAdFailedToLoad:"+errorCode.getMessage());
                // The container is hidden, not the AdView, so any padding or background around the
                // banner disappears along with it.
                viewGroup.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }
        });

        // The view joins the hierarchy before loadAd is called, so a banner that loads shows in
        // place without further calls.
        viewGroup.addView(mAdView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdView.loadAd(adRequest);
    }
}
