// Stand-in for the Google Mobile Ads SDK's banner view. A load answers later on the main looper:
// loaded when the device has an active network connection, else failed with a network error.
// A click reports what a real ad's click does: opened, then left the application.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
  private AdSize adSize;
  private String adUnitId;
  private AdListener adListener = new AdListener() {};

  public AdView(Context context) {
    super(context);
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  /** No mediation adapter serves this stand-in's ads. */
  public String getMediationAdapterClassName() {
    return null;
  }

  public void loadAd(AdRequest adRequest) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
          adListener.onAdLoaded();
        } else {
          adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        }
      }
    });
  }

  @Override
  public boolean performClick() {
    adListener.onAdOpened();
    adListener.onAdLeftApplication();
    return super.performClick();
  }
}
