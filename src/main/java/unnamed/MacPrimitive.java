/*
 * Declares computing a MAC over bytes and checking a given MAC against data.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface MacPrimitive {
    void verifyMac(byte[] mac, byte[] data) throws GeneralSecurityException;

    byte[] computeMac(byte[] data) throws GeneralSecurityException;
}
