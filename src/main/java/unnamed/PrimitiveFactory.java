/*
 * Builds a crypto primitive from a key, or fails with GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory {

    CryptoPrimitive create(CryptoKey key) throws GeneralSecurityException;
}
