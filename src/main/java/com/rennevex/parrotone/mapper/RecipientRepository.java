/*
 * Maps Cursor rows to RecipientWithData and opens a cursor for one recipient by id or for all
 * recipients.
 */
package com.rennevex.parrotone.mapper;

import android.database.Cursor;

import com.rennevex.parrotone.models.clientSms.RecipientWithData;

public interface RecipientRepository extends Mapper<Cursor, RecipientWithData> {
    Cursor getRecipientCursor(long id);

    Cursor getAllRecipientsCursor();
}
