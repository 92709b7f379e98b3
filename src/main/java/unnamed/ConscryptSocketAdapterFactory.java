/*
 * Supplies a Conscrypt adapter for sockets that Conscrypt reports as its own, provided platform
 * support is present; create ignores its socket and returns a fresh adapter on each call.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapterFactory implements SocketAdapterProvider {
    @Override
    public final SslSocketAdapter create(SSLSocket sslSocket) {
        return new ConscryptSslAdapter();
    }

    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        return ConscryptPlatformSupport.isSupported && Conscrypt.isConscrypt(sslSocket);
    }
}
