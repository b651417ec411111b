/*
 * Contract for symmetric encryption bound to additional authenticated data; either direction may
 * fail with a GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface SymmetricCipher {
    byte[] encrypt(byte[] plaintext, byte[] additionalAuthenticatedData)
            throws GeneralSecurityException;

    byte[] decrypt(byte[] ciphertext, byte[] additionalAuthenticatedData)
            throws GeneralSecurityException;
}
