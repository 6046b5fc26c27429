// Stand-in for the MoPub SDK's initialisation callback.
package com.mopub.common;

public interface SdkInitializationListener {
  void onInitializationFinished();
}
