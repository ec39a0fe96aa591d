package com.prisaza.mapp.UntrustedCertificatesModule;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

class ClosableSslSession implements  AutoCloseable {

    private static final int SOCKET_HANDSHAKE_TIMEOUT = 15000;

    private SSLSocket socket;

    SSLSession get(String host, int port) throws Exception {
        socket = (SSLSocket) HttpsURLConnection.getDefaultSSLSocketFactory().createSocket(host, port);

        socket.setSoTimeout(SOCKET_HANDSHAKE_TIMEOUT);

        socket.startHandshake();

        return this.socket.getSession();
    }

    @Override
    public void close() throws Exception {
        if(this.socket != null) {
            this.socket.close();
        }
    }
}
