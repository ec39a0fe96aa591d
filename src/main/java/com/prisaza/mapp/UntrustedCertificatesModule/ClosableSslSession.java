/*
 * Wraps one SSL socket so a handshake can run inside try-with-resources and the socket is closed
 * afterwards; the no-argument constructor uses the process-wide HttpsURLConnection default
 * factory.
 */
package com.prisaza.mapp.UntrustedCertificatesModule;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

class ClosableSslSession implements  AutoCloseable {

    private static final int SOCKET_HANDSHAKE_TIMEOUT = 15000;

    private final SSLSocketFactory socketFactory;
    private SSLSocket socket;

    ClosableSslSession() {
        this(HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    ClosableSslSession(SSLSocketFactory socketFactory) {
        this.socketFactory = socketFactory;
    }

    SSLSession get(String host, int port) throws Exception {
        socket = (SSLSocket) socketFactory.createSocket(host, port);

        // A read timeout of 15000 ms bounds how long the handshake can block on a silent server.
        socket.setSoTimeout(SOCKET_HANDSHAKE_TIMEOUT);

        socket.startHandshake();

        return this.socket.getSession();
    }

    @Override
    public void close() throws Exception {
        // Closing does nothing when get was never called or failed before the socket was created.
        if(this.socket != null) {
            this.socket.close();
        }
    }
}
