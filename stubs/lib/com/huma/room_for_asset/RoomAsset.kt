// Stand-in for com.huma.room_for_asset (room-asset), which is not served here. It keeps the call the
// app makes and hands the work on to Room's own createFromAsset, which copies
// assets/databases/<name> into place on first open, as room-asset does.
package com.huma.room_for_asset

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

class RoomAsset {
    companion object {
        @JvmStatic
        fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String): RoomDatabase.Builder<T> =
            Room.databaseBuilder(context, klass, name).createFromAsset("databases/$name")
    }
}
