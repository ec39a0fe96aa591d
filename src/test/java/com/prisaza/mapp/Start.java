package com.prisaza.mapp;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.network.OkHttpClientProvider;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (see README): launches the app under Robolectric against the server given by -Dhost and -Dport
 * and plays the JS side: certificateInfo, trust with the thumbprint it printed, then a fetch through
 * the React client. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        String host = System.getProperty("host", "localhost");
        int port = Integer.getInteger("port", 8443);
        ReactApplicationContext context = AppTestBase.launch();

        Map<String, Object> info = ((WritableMap) AppTestBase.call(context, "certificateInfo", host, port)).toHashMap();
        System.out.println("certificateInfo: " + info);
        Map<?, ?> untrusted = (Map<?, ?>) info.get("untrustedCertificateInfo");
        if (untrusted != null) {
            System.out.println("trust: " + AppTestBase.call(context, "trust", host, untrusted.get("Thumbprint")));
        }

        Request request = new Request.Builder().url("https://" + host + ":" + port + "/").build();
        try (Response response = OkHttpClientProvider.getOkHttpClient().newCall(request).execute()) {
            System.out.println("GET / through the React client: " + response.code());
        }
    }
}
