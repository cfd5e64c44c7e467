/*
 * Maps Cursor rows to ConversationWithData and opens a conversations cursor for a long argument.
 */
package com.rennevex.parrotone.mapper;

import android.database.Cursor;

import com.rennevex.parrotone.models.clientSms.ConversationWithData;

public interface ConversationRepository extends Mapper<Cursor, ConversationWithData> {

    Cursor getConversationsCursor(long param);

    final class Defaults {

        /**
         * Bit 0 of mask marks the argument as omitted: mask 1 replaces id with 0 before
         * delegating, while mask 0 passes id through. A non-null marker is rejected with
         * UnsupportedOperationException.
         */
        public static Cursor getConversationsCursor(ConversationRepository this_, long id, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getConversationsCursor");
            }
            if ((mask & 1) != 0) {
                id = 0L;
            }
            return this_.getConversationsCursor(id);
        }
    }
}
