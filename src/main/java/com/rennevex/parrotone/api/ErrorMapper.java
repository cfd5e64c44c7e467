package com.rennevex.parrotone.api;

import com.rennevex.parrotone.ErrorCode;

public final class ErrorMapper {
    public static final ErrorMapper INSTANCE = new ErrorMapper();

    private ErrorMapper() {
    }

    /**
     * Checks run top to bottom and the first match wins, so put more specific messages ahead of
     * general ones. A null message skips every text check and falls through to the blacklist code
     * or a plain Throwable.
     */
    public final Throwable fromStatus(int statusCode, String message) {
        // Message checks look for the text anywhere in the message, so a longer server message
        // that contains this phrase still matches.
        if (statusCode == 403 && message != null && kotlin.g0.g_2.G(message, "invalid_user", false, 2, null)) {
            return new InvalidUserException();
        }

        if (statusCode == 403 && message != null && kotlin.g0.g_2.G(message, "You blocked this user", false, 2, null)) {
            return new BlockedUserException();
        }

        if (statusCode == 403 && message != null && kotlin.g0.g_2.G(message, "You was blocked by this user", false, 2, null)) {
            return new BlockedByUserException();
        }

        if (statusCode == 404 && message != null && kotlin.g0.g_2.G(message, "invalid image id", false, 2, null)) {
            return new InvalidImageIdException();
        }

        // Only status 406 with this exact row-count wording maps here; any other 406 becomes a
        // plain Throwable.
        if (statusCode == 406 && message != null && kotlin.g0.g_2.G(message, "Results contain 0 rows, application/vnd.pgrst.object+json requires 1 row", false, 2, null)) {
            return new SingleRowRequiredException();
        }

        // Maps to an exception whose own message is "nickname_exist", not the server text, so
        // callers can compare against that fixed string.
        if (statusCode == 409 && message != null && kotlin.g0.g_2.G(message, "person_profile_nickname_key", false, 2, null)) {
            return new NicknameExistsException();
        }

        if (statusCode == 400 && message != null && kotlin.g0.g_2.G(message, "person_profile_birthyear_check", false, 2, null)) {
            return new InvalidBirthYearException();
        }

        if (statusCode == 417 && message != null && kotlin.g0.g_2.G(message, "Profile is not completed", false, 2, null)) {
            return new ProfileIncompleteException();
        }

        // Many 422 responses are told apart only by their message text, so changing a phrase on
        // either side silently turns it into a plain Throwable.
        if (statusCode == 422 && message != null && kotlin.g0.g_2.G(message, "Missing or expired post", false, 2, null)) {
            return new PostMissingException();
        }

        if (statusCode == 422 && message != null && kotlin.g0.g_2.G(message, "Missing or expired comment", false, 2, null)) {
            return new CommentMissingException();
        }

        if (statusCode == 422 && message != null && kotlin.g0.g_2.G(message, "Image upload cannot be prepared, this position is not allowed for your account type", false, 2, null)) {
            return new ImageNotAllowedException();
        }

        if (statusCode == 422 && message != null && kotlin.g0.g_2.G(message, "Image upload cannot be prepared, this position is already occupied", false, 2, null)) {
            return new ImagePositionOccupiedException();
        }

        if (statusCode == 422 && message != null && kotlin.g0.g_2.G(message, "Block already exists", false, 2, null)) {
            return new BlockExistsException();
        }

        if (statusCode == 422 && message != null && kotlin.g0.g_2.G(message, "No matching invitations was found", false, 2, null)) {
            return new NoMatchingInvitationException();
        }

        if (statusCode == 422 && message != null && kotlin.g0.g_2.G(message, "Missing friendship", false, 2, null)) {
            return new MissingFriendshipException();
        }

        if (statusCode == 422 && message != null && kotlin.g0.g_2.G(message, "Friendship already exists", false, 2, null)) {
            return new FriendshipExistsException();
        }

        if (statusCode == 422 && message != null && kotlin.g0.g_2.G(message, "Non-premium user cannot like profile more than once per 24 hours", false, 2, null)) {
            return new LikeLimitException();
        }

        if (statusCode == 402 && message != null && kotlin.g0.g_2.G(message, "Unavailable For Non Premium Users", false, 2, null)) {
            return new PremiumRequiredException();
        }

        // Matches on the status code alone, with any message or none, but only after the
        // message-based checks above have failed.
        if (statusCode == ErrorCode.BlacklistedAccount.getCode()) {
            return new UnavailableForLegalReasonsException();
        }

        // The two 401 checks compare the whole message, ignoring case, rather than searching
        // inside it, so extra text around the phrase does not match.
        if (statusCode == 401 && message != null && kotlin.g0.g_2.E(message, "JWT expired", true)) {
            return new JwtExpiredException();
        }

        if (statusCode == 401 && message != null && kotlin.g0.g_2.E(message, "JWSError JWSInvalidSignature", true)) {
            return new JwsSignatureException();
        }

        // Fallback: the server message is kept as is, and may be null.
        return new Throwable(message);
    }
}
