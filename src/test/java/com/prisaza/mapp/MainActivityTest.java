/*
 * Checks that launching MainActivity shows a gesture-handler root view running the Prisaza
 * component with the certificate module registered, and that a thumbprint stored before launch
 * decides trust for OkHttpClientProvider's client, the networking module's client and
 * HttpsURLConnection alike.
 */
package com.prisaza.mapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.prisaza.mapp.UntrustedCertificatesModule.ThumbprintStore;
import com.prisaza.mapp.UntrustedCertificatesModule.UntrustedCertificateModule;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HeldCertificate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launchShowsMainComponentAndRegistersModule() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The activity's content view is the React root, so it is the first child of the content
        // frame.
        ReactRootView root = (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root instanceof RNGestureHandlerEnabledRootView);
        assertEquals("Prisaza", root.getJSModuleName());
        ReactApplicationContext context = ((ReactApplication) activity.getApplication())
                .getReactNativeHost().getCurrentReactContext();
        assertTrue(context.getNativeModule("UntrustedCertificateModule") instanceof UntrustedCertificateModule);
    }

    @Test
    public void storedPinReachesEveryClientAtLaunch() throws Exception {
        HeldCertificate pinnedCertificate = selfSigned();
        MockWebServer pinned = start(pinnedCertificate);
        MockWebServer other = start(selfSigned());
        // The pin is written before launch and no module method is called, so only start-up code
        // can have applied it.
        ThumbprintStore.write(RuntimeEnvironment.getApplication(), sha1(pinnedCertificate));

        OkHttpClient networking = networkingClient(launch());

        // Both servers are self-signed for localhost, so passing one and failing the other shows
        // trust follows the stored thumbprint, not the name.
        assertEquals(200, get(OkHttpClientProvider.getOkHttpClient(), pinned));
        assertEquals(200, get(networking, pinned));
        assertEquals(200, get(pinned));
        assertThrows(SSLHandshakeException.class, () -> get(networking, other));
        assertThrows(SSLHandshakeException.class, () -> get(other));
    }
}
