// Stand-in for firebase-auth (not served): a sign-in service kept in memory on this machine.
// - Accounts live as long as the process. E-mail sign-up needs a well-formed address and a password of at
//   least 6 characters; a taken address, a wrong password or an unknown user fail with the
//   FirebaseAuth*Exception (code and message) the real service gives.
// - Phone sign-in: see PhoneAuthProvider (getLastSentCode() gives the code "sent" last).
// - Google and Facebook credentials are taken as they come: the token names the account.
// - E-mail verification: FirebaseAuth.verifyEmail(email) stands for opening the link in the mail.
// - ID token (FirebaseUser.getIdToken): an unsigned JWT, base64url({"alg":"none","typ":"JWT"}) + "." +
//   base64url(payload) + ".", the payload holding "user_id" and "sub" (the uid), "email" and
//   "phone_number" when known, "iat" and "exp" (seconds, one hour apart); the backend stand-in's
//   srv/auth/app_login accepts it.
// Results come back through the Task API, their listeners on the main thread.
package com.google.firebase.auth;

import android.util.Base64;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final List<FirebaseUser> accounts = new ArrayList<>();
    private FirebaseUser currentUser;
    private String languageCode;

    @NonNull
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Marks the account with this e-mail verified, as opening the verification link does. */
    public static void verifyEmail(@NonNull String email) {
        synchronized (INSTANCE) {
            FirebaseUser user = INSTANCE.find(EmailAuthProvider.PROVIDER_ID, email);
            if (user != null) {
                user.emailVerified = true;
            }
        }
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * The stored language code is never read here, whereas Firebase uses it for the language of
     * its verification, password-reset and SMS messages.
     */
    public synchronized void setLanguageCode(@NonNull String languageCode) {
        this.languageCode = languageCode;
    }

    @NonNull
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        FirebaseAuthException error = checkEmail(email);
        if (error == null && password.length() < 6) {
            error = new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]",
                    "Password should be at least 6 characters");
        }
        if (error == null && find(EmailAuthProvider.PROVIDER_ID, email) != null) {
            error = emailInUse();
        }
        if (error != null) {
            return Tasks.forException(error);
        }
        FirebaseUser user = newAccount();
        setEmail(user, email, password);
        return signedIn(user);
    }

    @NonNull
    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        return signInWithCredential(EmailAuthProvider.getCredential(email, password));
    }

    /** Signs in the account the credential proves; a phone, Google or Facebook account is made on first use. */
    @NonNull
    public synchronized Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        try {
            FirebaseUser user = owner(credential);
            if (user == null) {
                user = newAccount();
                addProvider(user, credential);
            }
            return signedIn(user);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Nothing is mailed and no reset link exists here: the task only succeeds or fails on the
     * address, whereas Firebase sends the user a link for choosing a new password.
     */
    @NonNull
    public synchronized Task<Void> sendPasswordResetEmail(@NonNull String email) {
        FirebaseAuthException error = checkEmail(email);
        if (error == null && find(EmailAuthProvider.PROVIDER_ID, email) == null) {
            error = userNotFound();
        }
        return error == null ? Tasks.forResult(null) : Tasks.forException(error);
    }

    synchronized boolean hasAccount(FirebaseUser user) {
        return accounts.contains(user);
    }

    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        try {
            if (user.providers.containsKey(credential.provider)) {
                throw new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED",
                        "User has already been linked to the given provider.");
            }
            if (EmailAuthProvider.PROVIDER_ID.equals(credential.provider)) {
                FirebaseAuthException error = checkEmail(credential.id);
                if (error != null) {
                    throw error;
                }
            }
            FirebaseUser owner = EmailAuthProvider.PROVIDER_ID.equals(credential.provider)
                    ? find(EmailAuthProvider.PROVIDER_ID, credential.id) : owner(credential);
            if (owner != null && owner != user) {
                throw EmailAuthProvider.PROVIDER_ID.equals(credential.provider) ? emailInUse()
                        : new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                        "This credential is already associated with a different user account.");
            }
            addProvider(user, credential);
            return Tasks.forResult(result(user));
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    /** Errors come as the app reads them: FirebaseAuthInvalidCredentialsException, told apart by message. */
    synchronized Task<Void> reauthenticate(FirebaseUser user, AuthCredential credential) {
        try {
            FirebaseUser owner;
            try {
                owner = owner(credential);
            } catch (FirebaseAuthInvalidUserException e) {
                throw new FirebaseAuthInvalidCredentialsException(e.getErrorCode(), e.getMessage());
            }
            if (owner != user) {
                throw new FirebaseAuthInvalidCredentialsException("ERROR_USER_MISMATCH",
                        "The supplied credentials do not correspond to the previously signed in user.");
            }
            return Tasks.forResult(null);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    /** The account a credential proves, or null if none has it yet; a wrong password or code throws. */
    private FirebaseUser owner(AuthCredential credential) throws FirebaseAuthException {
        switch (credential.provider) {
            case EmailAuthProvider.PROVIDER_ID: {
                FirebaseAuthException error = checkEmail(credential.id);
                if (error != null) {
                    throw error;
                }
                FirebaseUser user = find(EmailAuthProvider.PROVIDER_ID, credential.id);
                if (user == null) {
                    throw userNotFound();
                }
                if (user.password == null || !user.password.equals(credential.secret)) {
                    throw new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                            "The password is invalid or the user does not have a password.");
                }
                return user;
            }
            case PhoneAuthProvider.PROVIDER_ID:
                return find(PhoneAuthProvider.PROVIDER_ID, phoneNumber(credential));
            default:
                if (credential.id == null || credential.id.isEmpty()) {
                    throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                            "The supplied auth credential is malformed or has expired.");
                }
                return find(credential.provider, credential.id);
        }
    }

    private void addProvider(FirebaseUser user, AuthCredential credential) throws FirebaseAuthException {
        user.dropToken();
        if (EmailAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            setEmail(user, credential.id, credential.secret);
        } else if (PhoneAuthProvider.PROVIDER_ID.equals(credential.provider)) {
            user.phoneNumber = phoneNumber(credential);
            user.providers.put(PhoneAuthProvider.PROVIDER_ID, user.phoneNumber);
        } else {
            user.providers.put(credential.provider, credential.id);
        }
    }

    private static String phoneNumber(AuthCredential credential) throws FirebaseAuthException {
        String number = PhoneAuthProvider.verifiedPhoneNumber(credential);
        if (number == null) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The sms verification code used to create the phone auth credential is invalid. Please resend "
                            + "the verification code sms and be sure use the verification code provided by the user.");
        }
        return number;
    }

    private static void setEmail(FirebaseUser user, String email, String password) {
        user.email = email.toLowerCase(Locale.ROOT);
        user.password = password;
        user.providers.put(EmailAuthProvider.PROVIDER_ID, user.email);
    }

    private FirebaseUser find(String provider, String id) {
        for (FirebaseUser user : accounts) {
            if (id != null && id.equalsIgnoreCase(user.providers.get(provider))) {
                return user;
            }
        }
        return null;
    }

    private FirebaseUser newAccount() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        FirebaseUser user = new FirebaseUser(uid.toString());
        accounts.add(user);
        return user;
    }

    /**
     * currentUser is already set and the task already complete when this returns, whereas Firebase
     * answers only after a round trip to its servers.
     */
    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(result(user));
    }

    static AuthResult result(FirebaseUser user) {
        return () -> user;
    }

    private static FirebaseAuthException checkEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? null
                : new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
    }

    private static FirebaseAuthUserCollisionException emailInUse() {
        return new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                "The email address is already in use by another account.");
    }

    static FirebaseAuthInvalidUserException userNotFound() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }

    /**
     * Firebase signs its ID tokens with RS256 and a Google key and adds claims such as iss, aud,
     * auth_time and firebase; this token has none of those and an empty signature, so only a
     * reader that skips verification accepts it.
     */
    static String idToken(FirebaseUser user, long nowSeconds) {
        try {
            JSONObject payload = new JSONObject()
                    .put("user_id", user.getUid())
                    .put("sub", user.getUid())
                    .put("iat", nowSeconds)
                    .put("exp", nowSeconds + 3600L);
            if (user.email != null) {
                payload.put("email", user.email);
            }
            if (user.phoneNumber != null) {
                payload.put("phone_number", user.phoneNumber);
            }
            return base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64Url(payload.toString()) + ".";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64Url(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
