/*
 * Immutable success result of a login that pairs the username with the LoginData returned for it;
 * the constructor rejects a null for either field. Equality and hashing cover both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.briravel.vpn.briravel.api.model.LoginData;

public final class LoginSuccess extends LoginResult {
    public final String username;
    public final LoginData loginData;

    public LoginSuccess(final String username, final LoginData loginData) {
        super();
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(loginData, "loginData");
        this.username = username;
        this.loginData = loginData;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoginSuccess)) {
            return false;
        }
        final LoginSuccess loginSuccess = (LoginSuccess)o;
        if (!Intrinsics.areEqual(this.username, loginSuccess.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loginData, loginSuccess.loginData)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: a username hash of 2 and a loginData hash of 5 give 2 * 31 + 5 = 67; neither
        // field can be null here because the constructor checked both.
        return this.loginData.hashCode() + this.username.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "Success(username=" + this.username + ", accountInfo=" + this.loginData + ")";
    }
}
