/*
 * Exposes two promise-based methods to JavaScript under the name UntrustedCertificateModule.
 * certificateInfo probes a host through CertificateExtract and resolves with its trust map, so the
 * app can show an untrusted certificate; trust then takes the thumbprint the user accepted,
 * injects it through VerifiedThumbprint with runtime client settings, and stores it so
 * MainActivity can inject it again on the next launch.
 */
package com.prisaza.mapp.UntrustedCertificatesModule;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.prisaza.mapp.UntrustedCertificatesModule.TrustSetter.RuntimeHttpClientSettings;
import com.prisaza.mapp.UntrustedCertificatesModule.TrustSetter.VerifiedThumbprint;

/**
 * Native module to extract untrusted certificate from server and pass it to react application
 * for illustration and possible store in app storage as trusted certificate for
 * future connections
 */
public class UntrustedCertificateModule extends ReactContextBaseJavaModule {

    private static final String TAG = "UntrustedCertificate";
    private static final String MODULE_NAME = "UntrustedCertificateModule";

    private ReactApplicationContext context;
    private CertificateExtract certificateExtract;

    public UntrustedCertificateModule(ReactApplicationContext reactContext) {
        super(reactContext);

        certificateExtract = new CertificateExtract();
        this.context = reactContext;
    }

    @ReactMethod
    public void certificateInfo(String hostname, Integer port, Promise promise) {
        // The probe does blocking network I/O, so it runs on its own thread; a null port fails
        // unboxing inside run and is rejected like any other error.
        Thread t = new Thread() {
            public void run() {
                try {
                    promise.resolve(certificateExtract.validate(hostname, port).getMap());
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    promise.reject(e);
                }
            }
        };
        t.start();
    }

    @ReactMethod()
    public void trust(String hostname, String thumbprint, Promise promise) {
        Log.i(TAG, String.format("Trust certificate. Hostname: %s, thumbprint: %s", hostname, thumbprint));

        try {
            // Injection runs before storing, so if it throws nothing is persisted and the promise
            // is rejected.
            VerifiedThumbprint.inject(thumbprint, new RuntimeHttpClientSettings(this.context));
            ThumbprintStore.write(this.context, thumbprint);
            promise.resolve("Done");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            promise.reject(e);
        }
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
