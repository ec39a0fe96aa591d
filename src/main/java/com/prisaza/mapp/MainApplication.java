/*
 * Supplies the React Native host for the app, whose package list adds UntrustedCertificatePackage
 * to React's MainReactPackage so the certificate module joins the React context.
 */
package com.prisaza.mapp;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.prisaza.mapp.UntrustedCertificatesModule.UntrustedCertificatePackage;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * One host per application, returned unchanged by getReactNativeHost to every caller.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new UntrustedCertificatePackage()
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
