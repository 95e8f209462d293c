/*
 * Wires AppDatabase to SQLite. createOpenHelper gives SQLite a callback that builds the schema on
 * first open and turns on foreign keys on every open. createInvalidationTracker names the tables
 * whose changes Room reports. Each DAO getter creates its DAO once around this database, and
 * clearAllTables empties every table in one transaction.
 */
package at.sybetra.davdroid.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Schema version 1: tables service, homeset and collection. Deleting a service deletes its home
 * sets and collections; deleting a home set leaves its collections with homeSetId NULL.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile ServiceDao _serviceDao;

  private volatile HomeSetDao _homeSetDao;

  private volatile CollectionDao _collectionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate reports schema version 1; the identity strings passed with it are checked
    // against the value createAllTables stores in room_master_table whenever the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `service` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountName` TEXT NOT NULL, `type` TEXT NOT NULL, `principal` TEXT)");
        // One service row per account and type, so inserting a second caldav service for the same
        // account fails.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_service_accountName_type` ON `service` (`accountName`, `type`)");
        // The cascades in this schema work only while foreign keys are switched on, which onOpen
        // does.
        db.execSQL("CREATE TABLE IF NOT EXISTS `homeset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serviceId` INTEGER NOT NULL, `personal` INTEGER NOT NULL, `url` TEXT NOT NULL, FOREIGN KEY(`serviceId`) REFERENCES `service`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_homeset_serviceId_url` ON `homeset` (`serviceId`, `url`)");
        // The unique index below allows each URL once per service and type; homeSetId may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `collection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serviceId` INTEGER NOT NULL, `homeSetId` INTEGER, `type` TEXT NOT NULL, `url` TEXT NOT NULL, `privWriteContent` INTEGER NOT NULL, `privUnbind` INTEGER NOT NULL, `forceReadOnly` INTEGER NOT NULL, `displayName` TEXT, `description` TEXT, `owner` TEXT, `color` INTEGER, `timezone` TEXT, `supportsVEVENT` INTEGER, `supportsVTODO` INTEGER, `supportsVJOURNAL` INTEGER, `source` TEXT, `sync` INTEGER NOT NULL, FOREIGN KEY(`serviceId`) REFERENCES `service`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`homeSetId`) REFERENCES `homeset`(`id`) ON UPDATE NO ACTION ON DELETE SET NULL )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_homeSetId` ON `collection` (`homeSetId`)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_collection_serviceId_type_url` ON `collection` (`serviceId`, `type`, `url`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'sybetra-davdroid-1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Children first: collection points at homeset and service, and homeset at service.
        db.execSQL("DROP TABLE IF EXISTS `collection`");
        db.execSQL("DROP TABLE IF EXISTS `homeset`");
        db.execSQL("DROP TABLE IF EXISTS `service`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        // SQLite leaves foreign keys off on each connection by default; without this, the CASCADE
        // and SET NULL rules of the schema do nothing.
        db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(db);
      }
    }, "sybetra-davdroid-1", "sybetra-davdroid-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Room notifies observers of these three tables after writes to them, so observable queries
    // such as LiveData and paging run again.
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "service", "homeset", "collection");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread; the deletes share one transaction, so a failure leaves all three
    // tables as they were.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Rows that others reference are deleted last, so no foreign-key check fails midway.
      _db.execSQL("DELETE FROM `collection`");
      _db.execSQL("DELETE FROM `homeset`");
      _db.execSQL("DELETE FROM `service`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ServiceDao serviceDao() {
    // Double-checked locking on the volatile field: concurrent callers get the same DAO, and the
    // lock is taken only until it exists.
    if (_serviceDao == null) {
      synchronized (this) {
        if (_serviceDao == null) {
          _serviceDao = new ServiceDao_Impl(this);
        }
      }
    }
    return _serviceDao;
  }

  @Override
  public HomeSetDao homeSetDao() {
    // Same one-time creation as serviceDao.
    if (_homeSetDao == null) {
      synchronized (this) {
        if (_homeSetDao == null) {
          _homeSetDao = new HomeSetDao_Impl(this);
        }
      }
    }
    return _homeSetDao;
  }

  @Override
  public CollectionDao collectionDao() {
    // Same one-time creation as serviceDao.
    if (_collectionDao == null) {
      synchronized (this) {
        if (_collectionDao == null) {
          _collectionDao = new CollectionDao_Impl(this);
        }
      }
    }
    return _collectionDao;
  }
}
