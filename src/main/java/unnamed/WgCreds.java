/*
 * An immutable value holding one set of credentials: an optional id, public and private keys, an
 * optional preshared key, and addresses. A static volatile slot holds the current instance.
 * Equality, hashing and toString all cover the five fields, and the two nullable fields are
 * handled without throwing.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class WgCreds {
    /** The logged-in account's credentials: written by login, read by WireGuardTunnel, cleared by logout. */
    public static volatile WgCreds cached;

    public final String idWg;
    public final String publicKey;
    public final String privateKey;
    public final String presharedKey;
    public final String addresses;

    /**
     * The constructor checks publicKey, privateKey and addresses and throws if any is null. idWg
     * and presharedKey may be null.
     */
    public WgCreds(String idWg, String publicKey, String privateKey, String presharedKey, String addresses) {
        Intrinsics.checkNotNullParameter(publicKey, "publicKey");
        Intrinsics.checkNotNullParameter(privateKey, "privateKey");
        Intrinsics.checkNotNullParameter(addresses, "addresses");
        this.idWg = idWg;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.presharedKey = presharedKey;
        this.addresses = addresses;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WgCreds)) {
            return false;
        }
        WgCreds wgCreds = (WgCreds) obj;
        // Intrinsics.areEqual treats two nulls as equal, so two instances that both have a null
        // idWg or presharedKey can still be equal.
        return Intrinsics.areEqual(this.idWg, wgCreds.idWg) && Intrinsics.areEqual(this.publicKey, wgCreds.publicKey) && Intrinsics.areEqual(this.privateKey, wgCreds.privateKey) && Intrinsics.areEqual(this.presharedKey, wgCreds.presharedKey) && Intrinsics.areEqual(this.addresses, wgCreds.addresses);
    }

    public final int hashCode() {
        String str = this.idWg;
        // The hash folds the fields in declaration order with multiplier 31, and a null nullable
        // field contributes 0. For example, with idWg null the running value starts as 0*31 +
        // publicKey.hashCode().
        int hash = (((str == null ? 0 : str.hashCode()) * 31 + this.publicKey.hashCode()) * 31 + this.privateKey.hashCode()) * 31;
        String preshared = this.presharedKey;
        int combined = (hash + (preshared != null ? preshared.hashCode() : 0)) * 31;
        return this.addresses.hashCode() + combined;
    }

    public final String toString() {
        return "WgCreds(idWg=" + this.idWg + ", publicKey=" + this.publicKey + ", privateKey=" + this.privateKey + ", presharedKey=" + this.presharedKey
                + ", addresses=" + this.addresses + ")";
    }
}
