// Stand-in for the Facebook Audience Network SDK's banner view, which no registry serves. A load
// answers later on the main looper: loaded when the device has an active network connection, else
// an error. A click reports a click; a destroyed view reports nothing more.
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
  private static final int NETWORK_ERROR_CODE = 1000;

  private final String placementId;
  private final AdSize adSize;
  private AdListener adListener = null;
  private boolean destroyed = false;

  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
    this.placementId = placementId;
    this.adSize = adSize;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      public void run() {
        if (destroyed || adListener == null) {
          return;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
          adListener.onAdLoaded(AdView.this);
        } else {
          adListener.onError(AdView.this, new AdError(NETWORK_ERROR_CODE, "Network Error"));
        }
      }
    });
  }

  @Override
  public boolean performClick() {
    if (!destroyed && adListener != null) {
      adListener.onAdClicked(this);
    }
    return super.performClick();
  }

  public void destroy() {
    destroyed = true;
  }
}
