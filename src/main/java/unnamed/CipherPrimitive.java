package unnamed;

import java.security.GeneralSecurityException;

/**
 * Both steps declare GeneralSecurityException, so callers must handle cryptographic failures
 * explicitly.
 */
public interface CipherPrimitive {
    void initialize(byte[] bArr, byte[] bArr2) throws GeneralSecurityException;

    byte[] process(byte[] bArr) throws GeneralSecurityException;
}
