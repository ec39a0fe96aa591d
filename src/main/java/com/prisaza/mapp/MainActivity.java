package com.prisaza.mapp;

import android.os.Bundle;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.prisaza.mapp.UntrustedCertificatesModule.ThumbprintStore;
import com.prisaza.mapp.UntrustedCertificatesModule.TrustSetter.OnInitHttpClientSettings;
import com.prisaza.mapp.UntrustedCertificatesModule.TrustSetter.VerifiedThumbprint;

public class MainActivity extends ReactActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //Check if thumbprint was set if so pass it to the okhttpprovider
    String thumb = ThumbprintStore.get(getApplication());
    if(thumb != null){
      try {
        VerifiedThumbprint.inject(thumb, new OnInitHttpClientSettings());
      }
      catch(Exception e)
      {
        Log.e("VerifiedThumbprint", "Failed to recreate okhttpprovider " + e.getMessage(), e);
      }
    }
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "Prisaza";
  }

  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName()) {
      @Override
      protected ReactRootView createRootView() {
       return new RNGestureHandlerEnabledRootView(MainActivity.this);
      }
    };
  }

}
