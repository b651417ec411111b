/*
 * Wraps a set of MAC keys. computeMac always uses the primary entry and prepends its identifier to
 * the tag. verifyMac first tries the entries registered under the tag's first five bytes, then
 * falls back to entries under the empty prefix, which check the whole tag. Entries whose output
 * prefix type is LEGACY compute and verify over the data with LEGACY_SUFFIX appended.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public final class TaggedMacWrapper implements MacPrimitive {
    public final PrimitiveSet keyset;
    public final Authenticator computeMonitor;
    public final Authenticator verifyMonitor;

    /**
     * When the keyset carries annotations, it is registered with MonitorRegistry.
     */
    public TaggedMacWrapper(PrimitiveSet keyset) {
        this.keyset = keyset;
        boolean empty = ((KeysetAnnotations) keyset.annotations).entries.isEmpty();
        Authenticator noop = MonitorRegistry.noopMonitor;
        if (empty) {
            this.computeMonitor = noop;
            this.verifyMonitor = noop;
        } else {
            MonitorConfigValue current = (MonitorConfigValue) MonitorConfig.holder.current.get();
            if (current == null) {
                current = MonitorConfig.defaultConfig;
            }

            MonitorRegistry.register(keyset);

            current.getClass();
            this.computeMonitor = noop;
            this.verifyMonitor = noop;
        }
    }

    @Override
    public final void verifyMac(byte[] tagged, byte[] data) throws GeneralSecurityException {
        byte[] input;
        // A tag of five bytes or fewer is rejected before any key is tried, so keys under the
        // empty prefix never see such a tag either.
        if (tagged.length <= 5) {
            this.verifyMonitor.getClass();
            throw new GeneralSecurityException("tag too short");
        }
        // For a 20-byte tag, the prefix is bytes 0 to 4 and the body is the other 15 bytes. Keys
        // found under the prefix check the body.
        byte[] prefix = Arrays.copyOf(tagged, 5);
        byte[] body = Arrays.copyOfRange(tagged, 5, tagged.length);
        for (KeyEntry keyEntry : (List<KeyEntry>) this.keyset.getPrimitive(prefix)) {
            // LEGACY keys check the tag over the data with LEGACY_SUFFIX appended, matching what
            // computeMac computes for them.
            if (keyEntry.outputPrefixType.equals(OutputPrefixType.LEGACY)) {
                input = DeviceIdCache.concat(data, TagLogging.LEGACY_SUFFIX);
            } else {
                input = data;
            }
            try {
                ((MacPrimitive) keyEntry.primitive).verifyMac(body, input);
                this.verifyMonitor.getClass();
                return;
            } catch (GeneralSecurityException e) {
                TagLogging.logger.info("tag prefix matches a key, but cannot verify: " + String.valueOf(e));
            }
        }
        // The fallback passes the whole tag and the plain data, with no prefix stripped and no
        // legacy suffix.
        for (KeyEntry keyEntry : (List<KeyEntry>) this.keyset.getPrimitive(EmptyPrefix.EMPTY_PREFIX)) {
            try {
                ((MacPrimitive) keyEntry.primitive).verifyMac(tagged, data);
                this.verifyMonitor.getClass();
                return;
            } catch (GeneralSecurityException ignored) {
            }
        }
        this.verifyMonitor.getClass();
        // Reached only when every prefixed and empty-prefix entry failed.
        throw new GeneralSecurityException("invalid MAC");
    }

    @Override
    public final byte[] computeMac(byte[] data) throws GeneralSecurityException {
        Authenticator authenticator = this.computeMonitor;
        byte[] input;
        KeyEntry primary = (KeyEntry) this.keyset.primary;
        // The primary's tag is computed over the data plus LEGACY_SUFFIX for LEGACY keys, which
        // matches what verifyMac checks.
        if (primary.outputPrefixType.equals(OutputPrefixType.LEGACY)) {
            input = DeviceIdCache.concat(data, TagLogging.LEGACY_SUFFIX);
        } else {
            input = data;
        }
        try {
            byte[] identifier = primary.identifier;
            // The primary's identifier is copied and placed in front of the computed tag, which
            // forms the prefix that verifyMac later looks up.
            byte[] identifierCopy = identifier == null ? null : Arrays.copyOf(identifier, identifier.length);
            byte[] processed = ((MacPrimitive) primary.primitive).computeMac(input);
            byte[] result = DeviceIdCache.concat(identifierCopy, processed);
            int keyId = primary.keyId;
            authenticator.getClass();
            return result;
        } catch (GeneralSecurityException e) {
            authenticator.getClass();
            throw e;
        }
    }
}
