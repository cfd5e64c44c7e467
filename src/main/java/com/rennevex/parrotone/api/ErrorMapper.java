/*
 * Turns an HTTP status code and the server's error message into a specific Throwable subtype, so
 * callers can branch on the kind of failure. fromStatus tests a fixed sequence of status-and-text
 * rules and returns a new instance for the first rule that matches. It throws nothing itself and
 * keeps no state between calls. A message that matches no rule comes back as a plain Throwable
 * carrying the original text.
 */
package com.rennevex.parrotone.api;

import com.rennevex.parrotone.ErrorCode;

public final class ErrorMapper {
    public static final ErrorMapper INSTANCE = new ErrorMapper();

    private ErrorMapper() {
    }

    /**
     * Rules are checked top to bottom and the first match wins, so if a message held two known
     * phrases under the same status, the earlier rule decides. For example, a 422 with "Missing or
     * expired comment" reaches its rule only after the post rule fails. A null message skips every
     * text rule and, unless the status equals the blacklisted-account code, yields new
     * Throwable(null).
     */
    public static Throwable fromStatus(int statusCode, String message) {
        // contains with ignoreCase false is a case-sensitive substring test, so extra text around
        // the phrase still matches, but a change in letter case does not.
        if (statusCode == 403 && message != null && kotlin.text.StringsKt.contains(message, "invalid_user", false)) {
            return new InvalidUserException();
        }

        if (statusCode == 403 && message != null && kotlin.text.StringsKt.contains(message, "You blocked this user", false)) {
            return new BlockedUserException();
        }

        if (statusCode == 403 && message != null && kotlin.text.StringsKt.contains(message, "You was blocked by this user", false)) {
            return new BlockedByUserException();
        }

        if (statusCode == 404 && message != null && kotlin.text.StringsKt.contains(message, "invalid image id", false)) {
            return new InvalidImageIdException();
        }

        if (statusCode == 406 && message != null && kotlin.text.StringsKt.contains(message, "Results contain 0 rows, application/vnd.pgrst.object+json requires 1 row", false)) {
            return new SingleRowRequiredException();
        }

        if (statusCode == 409 && message != null && kotlin.text.StringsKt.contains(message, "person_profile_nickname_key", false)) {
            return new NicknameExistsException();
        }

        if (statusCode == 400 && message != null && kotlin.text.StringsKt.contains(message, "person_profile_birthyear_check", false)) {
            return new InvalidBirthYearException();
        }

        if (statusCode == 417 && message != null && kotlin.text.StringsKt.contains(message, "Profile is not completed", false)) {
            return new ProfileIncompleteException();
        }

        if (statusCode == 422 && message != null && kotlin.text.StringsKt.contains(message, "Missing or expired post", false)) {
            return new PostMissingException();
        }

        if (statusCode == 422 && message != null && kotlin.text.StringsKt.contains(message, "Missing or expired comment", false)) {
            return new CommentMissingException();
        }

        if (statusCode == 422 && message != null && kotlin.text.StringsKt.contains(message, "Image upload cannot be prepared, this position is not allowed for your account type", false)) {
            return new ImageNotAllowedException();
        }

        if (statusCode == 422 && message != null && kotlin.text.StringsKt.contains(message, "Image upload cannot be prepared, this position is already occupied", false)) {
            return new ImagePositionOccupiedException();
        }

        if (statusCode == 422 && message != null && kotlin.text.StringsKt.contains(message, "Block already exists", false)) {
            return new BlockExistsException();
        }

        if (statusCode == 422 && message != null && kotlin.text.StringsKt.contains(message, "No matching invitations was found", false)) {
            return new NoMatchingInvitationException();
        }

        if (statusCode == 422 && message != null && kotlin.text.StringsKt.contains(message, "Missing friendship", false)) {
            return new MissingFriendshipException();
        }

        if (statusCode == 422 && message != null && kotlin.text.StringsKt.contains(message, "Friendship already exists", false)) {
            return new FriendshipExistsException();
        }

        if (statusCode == 422 && message != null && kotlin.text.StringsKt.contains(message, "Non-premium user cannot like profile more than once per 24 hours", false)) {
            return new LikeLimitException();
        }

        if (statusCode == 402 && message != null && kotlin.text.StringsKt.contains(message, "Unavailable For Non Premium Users", false)) {
            return new PremiumRequiredException();
        }

        // This rule checks the status alone, with no message test, so any message under this code
        // becomes UnavailableForLegalReasonsException.
        if (statusCode == ErrorCode.BlacklistedAccount.getCode()) {
            return new UnavailableForLegalReasonsException();
        }

        // Unlike the rules above, the two 401 rules need the whole message to equal the phrase,
        // ignoring case: "jwt expired" matches, but "JWT expired at login" does not.
        if (statusCode == 401 && message != null && kotlin.text.StringsKt.equals(message, "JWT expired", true)) {
            return new JwtExpiredException();
        }

        if (statusCode == 401 && message != null && kotlin.text.StringsKt.equals(message, "JWSError JWSInvalidSignature", true)) {
            return new JwsSignatureException();
        }

        return new Throwable(message);
    }
}
