// Stand-in for firebase-auth (not served): an account kept in memory by FirebaseAuth, with its sign-in
// methods (providerData). getIdToken gives the unsigned JWT described in FirebaseAuth.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final String uid;
    String email;
    String password;
    String phoneNumber;
    boolean emailVerified;
    /** Provider id -> the id that provider knows the user by (e-mail, phone number, token). */
    final java.util.LinkedHashMap<String, String> providers = new java.util.LinkedHashMap<>();
    private String token;
    private long tokenExpiresAt;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    @NonNull
    @Override
    public String getUid() {
        return uid;
    }

    /** "firebase", as for the real user object; the sign-in methods are in getProviderData(). */
    @NonNull
    @Override
    public String getProviderId() {
        return "firebase";
    }

    @Nullable
    @Override
    public String getEmail() {
        return email;
    }

    @Nullable
    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    /** The "firebase" entry first, then one entry per linked sign-in method. */
    @NonNull
    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        data.add(this);
        for (java.util.Map.Entry<String, String> provider : providers.entrySet()) {
            String providerId = provider.getKey();
            String providerUid = provider.getValue();
            data.add(new UserInfo() {
                @NonNull @Override public String getUid() { return providerUid; }
                @NonNull @Override public String getProviderId() { return providerId; }
                @Nullable @Override public String getEmail() { return email; }
                @Nullable @Override public String getPhoneNumber() { return phoneNumber; }
            });
        }
        return data;
    }

    @NonNull
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        synchronized (this) {
            if (forceRefresh || token == null || System.currentTimeMillis() >= tokenExpiresAt) {
                long now = System.currentTimeMillis();
                token = FirebaseAuth.idToken(this, now / 1000L);
                tokenExpiresAt = now + 3600_000L;
            }
            return Tasks.forResult(new GetTokenResult(token));
        }
    }

    /** A link or unlink changes what the token says: the next getIdToken makes a new one. */
    synchronized void dropToken() {
        token = null;
    }

    /** The stand-in "sends" nothing; FirebaseAuth.verifyEmail(email) stands for opening the link. */
    @NonNull
    public Task<Void> sendEmailVerification() {
        return FirebaseAuth.getInstance().hasAccount(this) ? Tasks.forResult(null) : Tasks.forException(FirebaseAuth.userNotFound());
    }

    @NonNull
    public Task<Void> reload() {
        return FirebaseAuth.getInstance().hasAccount(this) ? Tasks.forResult(null) : Tasks.forException(FirebaseAuth.userNotFound());
    }

    @NonNull
    public Task<AuthResult> linkWithCredential(@NonNull AuthCredential credential) {
        return FirebaseAuth.getInstance().link(this, credential);
    }

    @NonNull
    public Task<AuthResult> unlink(@NonNull String provider) {
        synchronized (FirebaseAuth.getInstance()) {
            if (providers.remove(provider) == null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_NO_SUCH_PROVIDER",
                        "User was not linked to an account with the given provider."));
            }
            dropToken();
            if (EmailAuthProvider.PROVIDER_ID.equals(provider)) {
                password = null;
            } else if (PhoneAuthProvider.PROVIDER_ID.equals(provider)) {
                phoneNumber = null;
            }
        }
        return Tasks.forResult(FirebaseAuth.result(this));
    }

    /** Gives the account's e-mail sign-in a new password; one under 6 characters fails as the real service's does. */
    @NonNull
    public Task<Void> updatePassword(@NonNull String newPassword) {
        // There is no recent-login check here; real Firebase can fail this with
        // FirebaseAuthRecentLoginRequiredException when the sign-in is old.
        if (newPassword.length() < 6) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]",
                    "Password should be at least 6 characters"));
        }
        synchronized (FirebaseAuth.getInstance()) {
            if (!FirebaseAuth.getInstance().hasAccount(this)) {
                return Tasks.forException(FirebaseAuth.userNotFound());
            }
            password = newPassword;
        }
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> reauthenticate(@NonNull AuthCredential credential) {
        return FirebaseAuth.getInstance().reauthenticate(this, credential);
    }
}
