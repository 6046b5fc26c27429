// Stand-in for MoPub's Google mediation adapter; its settings hold the extras for Google's ad requests.
package com.mopub.mobileads;

import android.os.Bundle;

import com.mopub.common.MediationSettings;

public class GooglePlayServicesInterstitial {
  public static class GooglePlayServicesMediationSettings implements MediationSettings {
    private final Bundle npaBundle;

    public GooglePlayServicesMediationSettings(Bundle bundle) {
      npaBundle = bundle;
    }
  }
}
