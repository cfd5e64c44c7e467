// Stand-in for firebase-auth (not served): phone sign-in. verifyPhoneNumber "sends" a six-digit SMS code
// and reports it through onCodeSent; no SMS leaves the machine. A test or the start command reads the
// code sent last with PhoneAuthProvider.getLastSentCode() (and its number with getLastSentPhoneNumber()).
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.firebase.FirebaseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    public static final String PROVIDER_ID = "phone";

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    /** Verification id -> {phone number, code}. */
    private static final Map<String, String[]> SENT = new HashMap<>();
    private static final Random RANDOM = new Random();
    private static String lastCode;
    private static String lastPhoneNumber;

    @NonNull
    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    @NonNull
    public static PhoneAuthCredential getCredential(@NonNull String verificationId, @NonNull String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    @Nullable
    public static synchronized String getLastSentCode() {
        return lastCode;
    }

    @Nullable
    public static synchronized String getLastSentPhoneNumber() {
        return lastPhoneNumber;
    }

    /** The phone number a credential proves, or null when its verification id or code is wrong. */
    static synchronized String verifiedPhoneNumber(AuthCredential credential) {
        String[] sent = SENT.get(credential.id);
        return sent != null && sent[1].equals(credential.secret) ? sent[0] : null;
    }

    public void verifyPhoneNumber(@NonNull String phoneNumber, long timeout, @NonNull TimeUnit unit,
                                  @NonNull Activity activity, @NonNull OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /**
     * In this stub the timeout, activity and forceResendingToken arguments are ignored, and
     * onVerificationCompleted is never called; Firebase uses the timeout for SMS auto-retrieval
     * and can complete a verification itself, by instant verification or auto-retrieval, without
     * the code being typed.
     */
    public void verifyPhoneNumber(@NonNull String phoneNumber, long timeout, @NonNull TimeUnit unit,
                                  @NonNull Activity activity, @NonNull OnVerificationStateChangedCallbacks callbacks,
                                  @Nullable ForceResendingToken forceResendingToken) {
        // E.164: "+48 600100200" is +48600100200.
        String number = phoneNumber.replaceAll("[\\s()-]", "");
        Handler main = new Handler(Looper.getMainLooper());
        if (!number.matches("\\+[1-9][0-9]{6,14}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER",
                    "The format of the phone number provided is incorrect. Please enter the phone number in a "
                            + "format that can be parsed into E.164 format.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code;
        synchronized (PhoneAuthProvider.class) {
            code = String.format(java.util.Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
            SENT.put(verificationId, new String[]{number, code});
            lastCode = code;
            lastPhoneNumber = number;
        }
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(@NonNull PhoneAuthCredential credential);

        public abstract void onVerificationFailed(@NonNull FirebaseException exception);

        public void onCodeSent(@NonNull String verificationId, @NonNull ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }
}
