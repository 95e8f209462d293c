/*
 * Room database for services, home sets and collections, opened once per process through
 * getInstance and handing out one DAO per table.
 */
package at.sybetra.davdroid.model

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

/** The accounts' services, home sets and collections (schema in [AppDatabase_Impl]). */
abstract class AppDatabase : RoomDatabase() {
    abstract fun serviceDao(): ServiceDao
    abstract fun homeSetDao(): HomeSetDao
    abstract fun collectionDao(): CollectionDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Double-checked locking on the volatile field builds one database for all callers; the
         * application context keeps an Activity from being held.
         */
        @JvmStatic
        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "services.db")
                .build().also { instance = it }
        }
    }
}
