/*
 * Maps rows of the SQLite collection table to and from Collection objects through Room, for the
 * CollectionDao interface. Writes go through four prepared-statement adapters built once in the
 * constructor, and each public write method wraps its adapter call in its own transaction. Reads
 * acquire a pooled RoomSQLiteQuery, walk a Cursor and rebuild each Collection column by column.
 * Every method except the two paging ones opens a Sentry child span under the caller's active
 * span, if there is one, and marks it OK or INTERNAL_ERROR. The shared Converters instance turns
 * HttpUrl fields into text and back, and nullable Boolean columns keep three states: true, false
 * and NULL.
 */
package at.sybetra.davdroid.model;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;

/**
 * Every method works through the single __db handed to the constructor. The blocking methods call
 * assertNotSuspendingTransaction first, so they fail fast when called inside a suspending
 * transaction. The LiveData and paging methods hand their queries to Room instead and make no such
 * check.
 */
public final class CollectionDao_Impl implements CollectionDao {
  /**
   * This is the database that every adapter and query runs against. It also supplies the
   * invalidation tracker that drives observeHasSyncByService and the table names that invalidate
   * the paged sources.
   */
  private final RoomDatabase __db;

  /**
   * One Converters instance serves both directions. httpUrlToString is used when binding url,
   * owner and source, and stringToHttpUrl when reading them back. The two must stay inverses, or a
   * saved URL will not come back equal to the one that was written.
   */
  private final Converters __converters = new Converters();

  /**
   * Plain-insert adapter shared by both insert overloads. A key clash aborts the statement and
   * surfaces as an exception, so existing rows are never overwritten through this path.
   */
  private final EntityInsertionAdapter<Collection> __insertionAdapterOfCollection;

  /**
   * Insert-or-replace adapter, used only by insertOrReplace. Its binding is the same as the
   * adapter above, and only the conflict clause in its SQL differs.
   */
  private final EntityInsertionAdapter<Collection> __insertionAdapterOfCollection_1;

  /**
   * Deletes by primary key. Only the id of the passed Collection is read when binding.
   */
  private final EntityDeletionOrUpdateAdapter<Collection> __deletionAdapterOfCollection;

  /**
   * Full-row update keyed on id. Every column is rewritten from the object, not only the fields
   * that changed.
   */
  private final EntityDeletionOrUpdateAdapter<Collection> __updateAdapterOfCollection;

  /**
   * Builds the four adapters against the same database. Each adapter supplies its SQL through
   * createQuery and fills placeholders through bind, and Room compiles that SQL once and reuses
   * the statement across calls.
   */
  public CollectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCollection = new EntityInsertionAdapter<Collection>(__db) {
      @Override
      public String createQuery() {
        // Eighteen columns take eighteen placeholders. nullif(?, 0) turns an id of 0 into NULL: a
        // new Collection with id 0 is inserted with a NULL id, which lets SQLite choose a rowid if
        // id is an integer primary key. An object with id 42 is inserted as 42.
        return "INSERT OR ABORT INTO `collection` (`id`,`serviceId`,`homeSetId`,`type`,`url`,`privWriteContent`,`privUnbind`,`forceReadOnly`,`displayName`,`description`,`owner`,`color`,`timezone`,`supportsVEVENT`,`supportsVTODO`,`supportsVJOURNAL`,`source`,`sync`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, at.sybetra.davdroid.model.Collection value) {
        // Placeholder numbers follow the column list in createQuery: 1 is id, 2 serviceId, 3
        // homeSetId, 4 type, 5 url, and so on up to 18 for sync. Reordering either side without
        // the other silently writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServiceId());
        // homeSetId is a nullable Long. A null has to go through bindNull, because bindLong takes
        // a primitive long and unboxing null would throw a NullPointerException.
        if (value.getHomeSetId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getHomeSetId());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        // url is first turned into text by the converter and then bound at position 5. When the
        // converter yields null, the column is stored as SQL NULL instead.
        final String _tmp = __converters.httpUrlToString(value.getUrl());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // Non-null booleans are stored as 0 or 1; for example, privWriteContent true binds 1. The
        // readers map any non-zero value back to true.
        final int _tmp_1 = value.getPrivWriteContent() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2 = value.getPrivUnbind() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3 = value.getForceReadOnly() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        if (value.getDisplayName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDisplayName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        final String _tmp_4 = __converters.httpUrlToString(value.getOwner());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        // color is a nullable Integer bound through bindLong. A null stays NULL; otherwise the int
        // is widened to long with its sign kept, so -1 is stored as -1 and is read back by getInt
        // as -1.
        if (value.getColor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getColor());
        }
        if (value.getTimezone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTimezone());
        }
        // Tri-state flag: null stays NULL, true becomes 1 and false becomes 0. Keeping NULL apart
        // from 0 matters because pageByServiceAndType keeps rows where both support flags are NULL
        // but drops rows where both are 0.
        final Integer _tmp_5;
        final Boolean _tmp_6 = value.getSupportsVEVENT();
        if (_tmp_6 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_6 ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        final Integer _tmp_7;
        final Boolean _tmp_8 = value.getSupportsVTODO();
        if (_tmp_8 == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _tmp_8 ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_7);
        }
        final Integer _tmp_9;
        final Boolean _tmp_10 = value.getSupportsVJOURNAL();
        if (_tmp_10 == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _tmp_10 ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_9);
        }
        // source goes through the same converter as url and owner and is bound at 17. A null from
        // the converter becomes SQL NULL.
        final String _tmp_11 = __converters.httpUrlToString(value.getSource());
        if (_tmp_11 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_11);
        }
        // sync is the last placeholder. The sync queries test this column as a truth value, so a
        // row is selected for syncing only when it holds a non-zero value here.
        final int _tmp_12 = value.getSync() ? 1 : 0;
        stmt.bindLong(18, _tmp_12);
      }
    };
    // This adapter differs from the first only by OR REPLACE. On a unique or primary-key clash,
    // SQLite deletes the existing row and inserts this one, so every column of the old row is
    // replaced rather than merged.
    this.__insertionAdapterOfCollection_1 = new EntityInsertionAdapter<Collection>(__db) {
      @Override
      public String createQuery() {
        // The same nullif rule applies: id 0 is inserted as NULL and gets a fresh key. A non-zero
        // id that matches an existing row replaces that row.
        return "INSERT OR REPLACE INTO `collection` (`id`,`serviceId`,`homeSetId`,`type`,`url`,`privWriteContent`,`privUnbind`,`forceReadOnly`,`displayName`,`description`,`owner`,`color`,`timezone`,`supportsVEVENT`,`supportsVTODO`,`supportsVJOURNAL`,`source`,`sync`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, at.sybetra.davdroid.model.Collection value) {
        // Binding matches the first adapter's position for position. Keep both adapters and the
        // update adapter in step whenever a column is added, removed or reordered.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServiceId());
        if (value.getHomeSetId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getHomeSetId());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        final String _tmp = __converters.httpUrlToString(value.getUrl());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final int _tmp_1 = value.getPrivWriteContent() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2 = value.getPrivUnbind() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3 = value.getForceReadOnly() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        if (value.getDisplayName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDisplayName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        final String _tmp_4 = __converters.httpUrlToString(value.getOwner());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        if (value.getColor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getColor());
        }
        if (value.getTimezone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTimezone());
        }
        final Integer _tmp_5;
        final Boolean _tmp_6 = value.getSupportsVEVENT();
        if (_tmp_6 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_6 ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        final Integer _tmp_7;
        final Boolean _tmp_8 = value.getSupportsVTODO();
        if (_tmp_8 == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _tmp_8 ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_7);
        }
        final Integer _tmp_9;
        final Boolean _tmp_10 = value.getSupportsVJOURNAL();
        if (_tmp_10 == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _tmp_10 ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_9);
        }
        final String _tmp_11 = __converters.httpUrlToString(value.getSource());
        if (_tmp_11 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_11);
        }
        final int _tmp_12 = value.getSync() ? 1 : 0;
        stmt.bindLong(18, _tmp_12);
      }
    };
    // Deletes one row by id. A Collection whose id matches no row deletes nothing and raises no
    // error.
    this.__deletionAdapterOfCollection = new EntityDeletionOrUpdateAdapter<Collection>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `collection` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, at.sybetra.davdroid.model.Collection value) {
        // Only the key is bound. The other fields of the passed object can be stale without
        // changing which row is deleted.
        stmt.bindLong(1, value.getId());
      }
    };
    // With OR ABORT, any constraint failure from the new values fails the statement. The
    // transaction opened in update is then rolled back.
    this.__updateAdapterOfCollection = new EntityDeletionOrUpdateAdapter<Collection>(__db) {
      @Override
      public String createQuery() {
        // There are nineteen placeholders: 18 for the SET list in column order, plus the id again
        // for the WHERE clause. Because id is set to the same value it is matched on, update
        // cannot move a row to a new key.
        return "UPDATE OR ABORT `collection` SET `id` = ?,`serviceId` = ?,`homeSetId` = ?,`type` = ?,`url` = ?,`privWriteContent` = ?,`privUnbind` = ?,`forceReadOnly` = ?,`displayName` = ?,`description` = ?,`owner` = ?,`color` = ?,`timezone` = ?,`supportsVEVENT` = ?,`supportsVTODO` = ?,`supportsVJOURNAL` = ?,`source` = ?,`sync` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, at.sybetra.davdroid.model.Collection value) {
        // Positions 1 to 18 bind the SET list in the same order the insert adapters use.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServiceId());
        if (value.getHomeSetId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getHomeSetId());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        final String _tmp = __converters.httpUrlToString(value.getUrl());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final int _tmp_1 = value.getPrivWriteContent() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2 = value.getPrivUnbind() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3 = value.getForceReadOnly() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        if (value.getDisplayName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDisplayName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        final String _tmp_4 = __converters.httpUrlToString(value.getOwner());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        if (value.getColor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getColor());
        }
        if (value.getTimezone() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTimezone());
        }
        final Integer _tmp_5;
        final Boolean _tmp_6 = value.getSupportsVEVENT();
        if (_tmp_6 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_6 ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        final Integer _tmp_7;
        final Boolean _tmp_8 = value.getSupportsVTODO();
        if (_tmp_8 == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _tmp_8 ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_7);
        }
        final Integer _tmp_9;
        final Boolean _tmp_10 = value.getSupportsVJOURNAL();
        if (_tmp_10 == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _tmp_10 ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_9);
        }
        final String _tmp_11 = __converters.httpUrlToString(value.getSource());
        if (_tmp_11 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_11);
        }
        final int _tmp_12 = value.getSync() ? 1 : 0;
        stmt.bindLong(18, _tmp_12);
        // Position 19 feeds the WHERE clause and reuses getId(). The row that gets rewritten is
        // therefore the one the object already names: a Collection with id 5 rewrites row 5 and
        // keeps it at id 5.
        stmt.bindLong(19, value.getId());
      }
    };
  }

  /**
   * Inserts all items in one transaction, so one failing item rolls back the items already
   * inserted before it. It returns the row ids in the same order as the list.
   */
  @Override
  public long[] insert(final List<? extends Collection> items) {
    // Sentry.getSpan() gives the span active in the current scope, or null when none is active. A
    // child "db" span is opened only when a parent exists, so the database work runs the same with
    // or without tracing.
    final ISpan _span = Sentry.getSpan();
    ISpan _childSpan = null;
    if (_span != null) {
      _childSpan = _span.startChild("db","at.sybetra.davdroid.model.CollectionDao");
    }
    // This check throws before any transaction is opened if the thread is already inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // beginTransaction must be paired with the endTransaction in finally. Unless
    // setTransactionSuccessful is called in between, endTransaction rolls the work back.
    __db.beginTransaction();
    try {
      // insertAndReturnIdsArray inserts each item with the OR ABORT statement and collects one row
      // id per item. A two-item list yields an array of length 2, with the first item's id first.
      final long[] _result = __insertionAdapterOfCollection.insertAndReturnIdsArray(items);
      // This line is reached only when no insert threw, and it marks the transaction for commit at
      // endTransaction.
      __db.setTransactionSuccessful();
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.OK);
      }
      return _result;
    } catch (Exception e) {
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.INTERNAL_ERROR);
        _childSpan.setThrowable(e);
      }
      throw e;
    } finally {
      __db.endTransaction();
      if (_childSpan != null) {
        _childSpan.finish();
      }
    }
  }

  /**
   * Uses the same transaction and span handling as insert(list), but for a single object through
   * the OR REPLACE adapter, and returns no id.
   */
  @Override
  public void insertOrReplace(final Collection collection) {
    final ISpan _span = Sentry.getSpan();
    ISpan _childSpan = null;
    if (_span != null) {
      _childSpan = _span.startChild("db","at.sybetra.davdroid.model.CollectionDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert is used rather than an id-returning call, so the caller does not learn the key
      // chosen for an object whose id was 0.
      __insertionAdapterOfCollection_1.insert(collection);
      __db.setTransactionSuccessful();
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.OK);
      }
    } catch (Exception e) {
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.INTERNAL_ERROR);
        _childSpan.setThrowable(e);
      }
      throw e;
    } finally {
      __db.endTransaction();
      if (_childSpan != null) {
        _childSpan.finish();
      }
    }
  }

  /**
   * Plain insert of one Collection. Unlike insertOrReplace, a clash on a unique key throws here
   * instead of replacing the existing row.
   */
  @Override
  public void insert(final Collection collection) {
    final ISpan _span = Sentry.getSpan();
    ISpan _childSpan = null;
    if (_span != null) {
      _childSpan = _span.startChild("db","at.sybetra.davdroid.model.CollectionDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the OR ABORT adapter. The inserted row id is not returned to the caller.
      __insertionAdapterOfCollection.insert(collection);
      __db.setTransactionSuccessful();
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.OK);
      }
    } catch (Exception e) {
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.INTERNAL_ERROR);
        _childSpan.setThrowable(e);
      }
      throw e;
    } finally {
      __db.endTransaction();
      if (_childSpan != null) {
        _childSpan.finish();
      }
    }
  }

  /**
   * Removes the row whose id equals the item's id, inside a transaction of its own.
   */
  @Override
  public void delete(final Collection item) {
    final ISpan _span = Sentry.getSpan();
    ISpan _childSpan = null;
    if (_span != null) {
      _childSpan = _span.startChild("db","at.sybetra.davdroid.model.CollectionDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE. This method returns nothing, so the caller cannot
      // tell whether a row was actually deleted.
      __deletionAdapterOfCollection.handle(item);
      __db.setTransactionSuccessful();
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.OK);
      }
    } catch (Exception e) {
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.INTERNAL_ERROR);
        _childSpan.setThrowable(e);
      }
      throw e;
    } finally {
      __db.endTransaction();
      if (_childSpan != null) {
        _childSpan.finish();
      }
    }
  }

  /**
   * Rewrites every column of the row that has the item's id. If no such row exists, nothing
   * changes and no exception is raised.
   */
  @Override
  public void update(final Collection item) {
    final ISpan _span = Sentry.getSpan();
    ISpan _childSpan = null;
    if (_span != null) {
      _childSpan = _span.startChild("db","at.sybetra.davdroid.model.CollectionDao");
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure aborts the UPDATE; the catch below records it on the span before
      // rethrowing.
      __updateAdapterOfCollection.handle(item);
      __db.setTransactionSuccessful();
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.OK);
      }
    } catch (Exception e) {
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.INTERNAL_ERROR);
        _childSpan.setThrowable(e);
      }
      throw e;
    } finally {
      __db.endTransaction();
      if (_childSpan != null) {
        _childSpan.finish();
      }
    }
  }

  /**
   * Looks up one Collection by primary key and returns it, or returns null when no row has that
   * id.
   */
  @Override
  public Collection get(final long id) {
    final ISpan _span = Sentry.getSpan();
    ISpan _childSpan = null;
    if (_span != null) {
      _childSpan = _span.startChild("db","at.sybetra.davdroid.model.CollectionDao");
    }
    final String _sql = "SELECT * FROM collection WHERE id=?";
    // acquire takes a query object from Room's pool, sized for one argument. It is released in
    // finally so the pool can reuse it even after a failure.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments mean no copy of the cursor is made and no cancellation signal
    // is used; rows are read straight from the database.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read. A missing column throws
      // here, and the catch below records that on the span.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfHomeSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeSetId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPrivWriteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "privWriteContent");
      final int _cursorIndexOfPrivUnbind = CursorUtil.getColumnIndexOrThrow(_cursor, "privUnbind");
      final int _cursorIndexOfForceReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "forceReadOnly");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfSupportsVEVENT = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVEVENT");
      final int _cursorIndexOfSupportsVTODO = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVTODO");
      final int _cursorIndexOfSupportsVJOURNAL = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVJOURNAL");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      final Collection _result;
      // Only the first row is read. When the query returns no row, the result is null rather than
      // an exception.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpServiceId;
        _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        final Long _tmpHomeSetId;
        // getLong cannot return null, so NULL is detected first to keep homeSetId null instead of
        // turning it into a number.
        if (_cursor.isNull(_cursorIndexOfHomeSetId)) {
          _tmpHomeSetId = null;
        } else {
          _tmpHomeSetId = _cursor.getLong(_cursorIndexOfHomeSetId);
        }
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUrl);
        final HttpUrl _tmpUrl;
        // The stored text is turned back into an HttpUrl by the same converter instance that wrote
        // it.
        _tmpUrl = __converters.stringToHttpUrl(_tmp);
        final boolean _tmpPrivWriteContent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivWriteContent);
        // Any non-zero value counts as true: 1 and 2 both give true, and only 0 gives false.
        _tmpPrivWriteContent = _tmp_1 != 0;
        final boolean _tmpPrivUnbind;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivUnbind);
        _tmpPrivUnbind = _tmp_2 != 0;
        final boolean _tmpForceReadOnly;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceReadOnly);
        _tmpForceReadOnly = _tmp_3 != 0;
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfOwner);
        final HttpUrl _tmpOwner;
        _tmpOwner = __converters.stringToHttpUrl(_tmp_4);
        final Integer _tmpColor;
        // A NULL color stays null rather than becoming 0, so a stored 0 remains distinguishable
        // from a color that was never set.
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final String _tmpTimezone;
        _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
        final Boolean _tmpSupportsVEVENT;
        final Integer _tmp_5;
        // Tri-state flags are read in two steps. NULL stays null; otherwise 0 gives false and 1
        // gives true. This mirrors how the write adapters store these flags.
        if (_cursor.isNull(_cursorIndexOfSupportsVEVENT)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSupportsVEVENT);
        }
        if (_tmp_5 == null) {
          _tmpSupportsVEVENT = null;
        } else {
          _tmpSupportsVEVENT = _tmp_5 != 0;
        }
        final Boolean _tmpSupportsVTODO;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSupportsVTODO)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSupportsVTODO);
        }
        if (_tmp_6 == null) {
          _tmpSupportsVTODO = null;
        } else {
          _tmpSupportsVTODO = _tmp_6 != 0;
        }
        final Boolean _tmpSupportsVJOURNAL;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSupportsVJOURNAL)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfSupportsVJOURNAL);
        }
        if (_tmp_7 == null) {
          _tmpSupportsVJOURNAL = null;
        } else {
          _tmpSupportsVJOURNAL = _tmp_7 != 0;
        }
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfSource);
        final HttpUrl _tmpSource;
        _tmpSource = __converters.stringToHttpUrl(_tmp_8);
        final boolean _tmpSync;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_9 != 0;
        // The constructor takes the 18 values in column order. A new column needs a matching
        // argument here and in every other reader in this class.
        _result = new Collection(_tmpId,_tmpServiceId,_tmpHomeSetId,_tmpType,_tmpUrl,_tmpPrivWriteContent,_tmpPrivUnbind,_tmpForceReadOnly,_tmpDisplayName,_tmpDescription,_tmpOwner,_tmpColor,_tmpTimezone,_tmpSupportsVEVENT,_tmpSupportsVTODO,_tmpSupportsVJOURNAL,_tmpSource,_tmpSync);
      } else {
        _result = null;
      }
      // finish(OK) closes the span on success. The finally block also calls finish, which covers
      // the path where reading threw.
      if (_childSpan != null) {
        _childSpan.finish(SpanStatus.OK);
      }
      return _result;
    } catch (Exception e) {
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.INTERNAL_ERROR);
        _childSpan.setThrowable(e);
      }
      throw e;
    } finally {
      // The cursor is closed before the pooled statement is released, and both happen even when
      // reading threw.
      _cursor.close();
      if (_childSpan != null) {
        _childSpan.finish();
      }
      _statement.release();
    }
  }

  /**
   * Returns every Collection of one service. The query has no ORDER BY, so the list order is
   * whatever SQLite returns, and an unknown service id gives an empty list rather than null.
   */
  @Override
  public List<Collection> getByService(final long serviceId) {
    final ISpan _span = Sentry.getSpan();
    ISpan _childSpan = null;
    if (_span != null) {
      _childSpan = _span.startChild("db","at.sybetra.davdroid.model.CollectionDao");
    }
    final String _sql = "SELECT * FROM collection WHERE serviceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfHomeSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeSetId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPrivWriteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "privWriteContent");
      final int _cursorIndexOfPrivUnbind = CursorUtil.getColumnIndexOrThrow(_cursor, "privUnbind");
      final int _cursorIndexOfForceReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "forceReadOnly");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfSupportsVEVENT = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVEVENT");
      final int _cursorIndexOfSupportsVTODO = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVTODO");
      final int _cursorIndexOfSupportsVJOURNAL = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVJOURNAL");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      // The list is pre-sized from getCount so it does not grow while filling. With zero rows, the
      // loop body never runs and the empty list is returned.
      final List<Collection> _result = new ArrayList<Collection>(_cursor.getCount());
      // moveToNext starts from before the first row, so every row, including the first, is visited
      // exactly once.
      while (_cursor.moveToNext()) {
        final Collection _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpServiceId;
        _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        final Long _tmpHomeSetId;
        if (_cursor.isNull(_cursorIndexOfHomeSetId)) {
          _tmpHomeSetId = null;
        } else {
          _tmpHomeSetId = _cursor.getLong(_cursorIndexOfHomeSetId);
        }
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUrl);
        final HttpUrl _tmpUrl;
        _tmpUrl = __converters.stringToHttpUrl(_tmp);
        final boolean _tmpPrivWriteContent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivWriteContent);
        _tmpPrivWriteContent = _tmp_1 != 0;
        final boolean _tmpPrivUnbind;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivUnbind);
        _tmpPrivUnbind = _tmp_2 != 0;
        final boolean _tmpForceReadOnly;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceReadOnly);
        _tmpForceReadOnly = _tmp_3 != 0;
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfOwner);
        final HttpUrl _tmpOwner;
        _tmpOwner = __converters.stringToHttpUrl(_tmp_4);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final String _tmpTimezone;
        _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
        final Boolean _tmpSupportsVEVENT;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSupportsVEVENT)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSupportsVEVENT);
        }
        if (_tmp_5 == null) {
          _tmpSupportsVEVENT = null;
        } else {
          _tmpSupportsVEVENT = _tmp_5 != 0;
        }
        final Boolean _tmpSupportsVTODO;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSupportsVTODO)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSupportsVTODO);
        }
        if (_tmp_6 == null) {
          _tmpSupportsVTODO = null;
        } else {
          _tmpSupportsVTODO = _tmp_6 != 0;
        }
        final Boolean _tmpSupportsVJOURNAL;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSupportsVJOURNAL)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfSupportsVJOURNAL);
        }
        if (_tmp_7 == null) {
          _tmpSupportsVJOURNAL = null;
        } else {
          _tmpSupportsVJOURNAL = _tmp_7 != 0;
        }
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfSource);
        final HttpUrl _tmpSource;
        _tmpSource = __converters.stringToHttpUrl(_tmp_8);
        final boolean _tmpSync;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_9 != 0;
        // Each row becomes its own Collection object and is appended in cursor order.
        _item = new Collection(_tmpId,_tmpServiceId,_tmpHomeSetId,_tmpType,_tmpUrl,_tmpPrivWriteContent,_tmpPrivUnbind,_tmpForceReadOnly,_tmpDisplayName,_tmpDescription,_tmpOwner,_tmpColor,_tmpTimezone,_tmpSupportsVEVENT,_tmpSupportsVTODO,_tmpSupportsVJOURNAL,_tmpSource,_tmpSync);
        _result.add(_item);
      }
      if (_childSpan != null) {
        _childSpan.finish(SpanStatus.OK);
      }
      return _result;
    } catch (Exception e) {
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.INTERNAL_ERROR);
        _childSpan.setThrowable(e);
      }
      throw e;
    } finally {
      _cursor.close();
      if (_childSpan != null) {
        _childSpan.finish();
      }
      _statement.release();
    }
  }

  /**
   * Returns the rows of one service and type.
   */
  @Override
  public List<Collection> getByServiceAndType(final long serviceId, final String type) {
    final ISpan _span = Sentry.getSpan();
    ISpan _childSpan = null;
    if (_span != null) {
      _childSpan = _span.startChild("db","at.sybetra.davdroid.model.CollectionDao");
    }
    // Rows are sorted by displayName and then by url. In SQLite, NULL sorts before any value, so
    // collections without a display name come first.
    final String _sql = "SELECT * FROM collection WHERE serviceId=? AND type=? ORDER BY displayName, url";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serviceId);
    _argIndex = 2;
    // A null type binds NULL, and type=NULL is never true in SQL. A null argument therefore
    // returns an empty list, not the untyped rows.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfHomeSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeSetId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPrivWriteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "privWriteContent");
      final int _cursorIndexOfPrivUnbind = CursorUtil.getColumnIndexOrThrow(_cursor, "privUnbind");
      final int _cursorIndexOfForceReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "forceReadOnly");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfSupportsVEVENT = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVEVENT");
      final int _cursorIndexOfSupportsVTODO = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVTODO");
      final int _cursorIndexOfSupportsVJOURNAL = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVJOURNAL");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      // The same empty-result rule as getByService applies: no matching rows gives an empty list,
      // never null.
      final List<Collection> _result = new ArrayList<Collection>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Collection _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpServiceId;
        _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        final Long _tmpHomeSetId;
        if (_cursor.isNull(_cursorIndexOfHomeSetId)) {
          _tmpHomeSetId = null;
        } else {
          _tmpHomeSetId = _cursor.getLong(_cursorIndexOfHomeSetId);
        }
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUrl);
        final HttpUrl _tmpUrl;
        _tmpUrl = __converters.stringToHttpUrl(_tmp);
        final boolean _tmpPrivWriteContent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivWriteContent);
        _tmpPrivWriteContent = _tmp_1 != 0;
        final boolean _tmpPrivUnbind;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivUnbind);
        _tmpPrivUnbind = _tmp_2 != 0;
        final boolean _tmpForceReadOnly;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceReadOnly);
        _tmpForceReadOnly = _tmp_3 != 0;
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfOwner);
        final HttpUrl _tmpOwner;
        _tmpOwner = __converters.stringToHttpUrl(_tmp_4);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final String _tmpTimezone;
        _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
        final Boolean _tmpSupportsVEVENT;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSupportsVEVENT)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSupportsVEVENT);
        }
        if (_tmp_5 == null) {
          _tmpSupportsVEVENT = null;
        } else {
          _tmpSupportsVEVENT = _tmp_5 != 0;
        }
        final Boolean _tmpSupportsVTODO;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSupportsVTODO)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSupportsVTODO);
        }
        if (_tmp_6 == null) {
          _tmpSupportsVTODO = null;
        } else {
          _tmpSupportsVTODO = _tmp_6 != 0;
        }
        final Boolean _tmpSupportsVJOURNAL;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSupportsVJOURNAL)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfSupportsVJOURNAL);
        }
        if (_tmp_7 == null) {
          _tmpSupportsVJOURNAL = null;
        } else {
          _tmpSupportsVJOURNAL = _tmp_7 != 0;
        }
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfSource);
        final HttpUrl _tmpSource;
        _tmpSource = __converters.stringToHttpUrl(_tmp_8);
        final boolean _tmpSync;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_9 != 0;
        _item = new Collection(_tmpId,_tmpServiceId,_tmpHomeSetId,_tmpType,_tmpUrl,_tmpPrivWriteContent,_tmpPrivUnbind,_tmpForceReadOnly,_tmpDisplayName,_tmpDescription,_tmpOwner,_tmpColor,_tmpTimezone,_tmpSupportsVEVENT,_tmpSupportsVTODO,_tmpSupportsVJOURNAL,_tmpSource,_tmpSync);
        _result.add(_item);
      }
      if (_childSpan != null) {
        _childSpan.finish(SpanStatus.OK);
      }
      return _result;
    } catch (Exception e) {
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.INTERNAL_ERROR);
        _childSpan.setThrowable(e);
      }
      throw e;
    } finally {
      _cursor.close();
      if (_childSpan != null) {
        _childSpan.finish();
      }
      _statement.release();
    }
  }

  /**
   * Returns a factory rather than data. Each create() builds a LimitOffsetDataSource that loads
   * pages of this query on demand. These paged reads open no Sentry span and make no
   * suspending-transaction check.
   */
  @Override
  public DataSource.Factory<Integer, Collection> pageByServiceAndType(final long serviceId,
      final String type) {
    // Keeps rows that support VTODO or VEVENT, or where both flags are NULL; VJOURNAL plays no
    // part. Traces: VEVENT 1 and VTODO 0 is kept; both 0 is dropped; both NULL is kept; VEVENT
    // NULL and VTODO 0 gives NULL OR 0 OR 0, which is NULL, so the row is dropped. URL names the
    // url column because SQLite column names ignore case.
    final String _sql = "SELECT * FROM collection WHERE serviceId=? AND type=? AND (supportsVTODO OR supportsVEVENT OR (supportsVEVENT IS NULL AND supportsVTODO IS NULL)) ORDER BY displayName, URL";
    // The statement is bound once here and shared by every data source this factory creates, so
    // all of them page the same serviceId and type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serviceId);
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    return new DataSource.Factory<Integer, Collection>() {
      @Override
      public LimitOffsetDataSource<Collection> create() {
        // Listing "collection" makes this data source invalid once that table changes, and the
        // pager then asks the factory for a fresh one. The false argument means page loads are not
        // wrapped in a transaction.
        return new LimitOffsetDataSource<Collection>(__db, _statement, false, "collection") {
          @Override
          protected List<Collection> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(cursor, "serviceId");
            final int _cursorIndexOfHomeSetId = CursorUtil.getColumnIndexOrThrow(cursor, "homeSetId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int _cursorIndexOfPrivWriteContent = CursorUtil.getColumnIndexOrThrow(cursor, "privWriteContent");
            final int _cursorIndexOfPrivUnbind = CursorUtil.getColumnIndexOrThrow(cursor, "privUnbind");
            final int _cursorIndexOfForceReadOnly = CursorUtil.getColumnIndexOrThrow(cursor, "forceReadOnly");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "displayName");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(cursor, "owner");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(cursor, "timezone");
            final int _cursorIndexOfSupportsVEVENT = CursorUtil.getColumnIndexOrThrow(cursor, "supportsVEVENT");
            final int _cursorIndexOfSupportsVTODO = CursorUtil.getColumnIndexOrThrow(cursor, "supportsVTODO");
            final int _cursorIndexOfSupportsVJOURNAL = CursorUtil.getColumnIndexOrThrow(cursor, "supportsVJOURNAL");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(cursor, "sync");
            // getCount here is the number of rows in the page just loaded, not in the whole
            // result. A page loaded with a limit of 20 pre-sizes the list to at most 20.
            final List<Collection> _result = new ArrayList<Collection>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Collection _item;
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              final long _tmpServiceId;
              _tmpServiceId = cursor.getLong(_cursorIndexOfServiceId);
              final Long _tmpHomeSetId;
              if (cursor.isNull(_cursorIndexOfHomeSetId)) {
                _tmpHomeSetId = null;
              } else {
                _tmpHomeSetId = cursor.getLong(_cursorIndexOfHomeSetId);
              }
              final String _tmpType;
              _tmpType = cursor.getString(_cursorIndexOfType);
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfUrl);
              final HttpUrl _tmpUrl;
              _tmpUrl = __converters.stringToHttpUrl(_tmp);
              final boolean _tmpPrivWriteContent;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfPrivWriteContent);
              _tmpPrivWriteContent = _tmp_1 != 0;
              final boolean _tmpPrivUnbind;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfPrivUnbind);
              _tmpPrivUnbind = _tmp_2 != 0;
              final boolean _tmpForceReadOnly;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfForceReadOnly);
              _tmpForceReadOnly = _tmp_3 != 0;
              final String _tmpDisplayName;
              _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfOwner);
              final HttpUrl _tmpOwner;
              _tmpOwner = __converters.stringToHttpUrl(_tmp_4);
              final Integer _tmpColor;
              if (cursor.isNull(_cursorIndexOfColor)) {
                _tmpColor = null;
              } else {
                _tmpColor = cursor.getInt(_cursorIndexOfColor);
              }
              final String _tmpTimezone;
              _tmpTimezone = cursor.getString(_cursorIndexOfTimezone);
              final Boolean _tmpSupportsVEVENT;
              final Integer _tmp_5;
              if (cursor.isNull(_cursorIndexOfSupportsVEVENT)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getInt(_cursorIndexOfSupportsVEVENT);
              }
              if (_tmp_5 == null) {
                _tmpSupportsVEVENT = null;
              } else {
                _tmpSupportsVEVENT = _tmp_5 != 0;
              }
              final Boolean _tmpSupportsVTODO;
              final Integer _tmp_6;
              if (cursor.isNull(_cursorIndexOfSupportsVTODO)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getInt(_cursorIndexOfSupportsVTODO);
              }
              if (_tmp_6 == null) {
                _tmpSupportsVTODO = null;
              } else {
                _tmpSupportsVTODO = _tmp_6 != 0;
              }
              final Boolean _tmpSupportsVJOURNAL;
              final Integer _tmp_7;
              if (cursor.isNull(_cursorIndexOfSupportsVJOURNAL)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getInt(_cursorIndexOfSupportsVJOURNAL);
              }
              if (_tmp_7 == null) {
                _tmpSupportsVJOURNAL = null;
              } else {
                _tmpSupportsVJOURNAL = _tmp_7 != 0;
              }
              final String _tmp_8;
              _tmp_8 = cursor.getString(_cursorIndexOfSource);
              final HttpUrl _tmpSource;
              _tmpSource = __converters.stringToHttpUrl(_tmp_8);
              final boolean _tmpSync;
              final int _tmp_9;
              _tmp_9 = cursor.getInt(_cursorIndexOfSync);
              _tmpSync = _tmp_9 != 0;
              // Uses the same column-to-constructor mapping as the list readers. Keep them
              // identical when the entity changes.
              _item = new Collection(_tmpId,_tmpServiceId,_tmpHomeSetId,_tmpType,_tmpUrl,_tmpPrivWriteContent,_tmpPrivUnbind,_tmpForceReadOnly,_tmpDisplayName,_tmpDescription,_tmpOwner,_tmpColor,_tmpTimezone,_tmpSupportsVEVENT,_tmpSupportsVTODO,_tmpSupportsVJOURNAL,_tmpSource,_tmpSync);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns the collections of one service whose sync column holds a non-zero value. A sync value
   * of 0 or NULL leaves the row out.
   */
  @Override
  public List<Collection> getByServiceAndSync(final long serviceId) {
    final ISpan _span = Sentry.getSpan();
    ISpan _childSpan = null;
    if (_span != null) {
      _childSpan = _span.startChild("db","at.sybetra.davdroid.model.CollectionDao");
    }
    // The bare sync term is a truth test: sync 1 matches, 0 does not. There is no ORDER BY, so the
    // result order is not defined.
    final String _sql = "SELECT * FROM collection WHERE serviceId=? AND sync";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serviceId);
    // Like the other blocking reads, this check makes the query refuse to run inside a suspending
    // transaction on this thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfHomeSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeSetId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPrivWriteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "privWriteContent");
      final int _cursorIndexOfPrivUnbind = CursorUtil.getColumnIndexOrThrow(_cursor, "privUnbind");
      final int _cursorIndexOfForceReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "forceReadOnly");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfSupportsVEVENT = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVEVENT");
      final int _cursorIndexOfSupportsVTODO = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVTODO");
      final int _cursorIndexOfSupportsVJOURNAL = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVJOURNAL");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      // An empty result yields an empty list; callers do not need a null check.
      final List<Collection> _result = new ArrayList<Collection>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Collection _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpServiceId;
        _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        final Long _tmpHomeSetId;
        if (_cursor.isNull(_cursorIndexOfHomeSetId)) {
          _tmpHomeSetId = null;
        } else {
          _tmpHomeSetId = _cursor.getLong(_cursorIndexOfHomeSetId);
        }
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUrl);
        final HttpUrl _tmpUrl;
        _tmpUrl = __converters.stringToHttpUrl(_tmp);
        final boolean _tmpPrivWriteContent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivWriteContent);
        _tmpPrivWriteContent = _tmp_1 != 0;
        final boolean _tmpPrivUnbind;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivUnbind);
        _tmpPrivUnbind = _tmp_2 != 0;
        final boolean _tmpForceReadOnly;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceReadOnly);
        _tmpForceReadOnly = _tmp_3 != 0;
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfOwner);
        final HttpUrl _tmpOwner;
        _tmpOwner = __converters.stringToHttpUrl(_tmp_4);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final String _tmpTimezone;
        _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
        final Boolean _tmpSupportsVEVENT;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSupportsVEVENT)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSupportsVEVENT);
        }
        if (_tmp_5 == null) {
          _tmpSupportsVEVENT = null;
        } else {
          _tmpSupportsVEVENT = _tmp_5 != 0;
        }
        final Boolean _tmpSupportsVTODO;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSupportsVTODO)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSupportsVTODO);
        }
        if (_tmp_6 == null) {
          _tmpSupportsVTODO = null;
        } else {
          _tmpSupportsVTODO = _tmp_6 != 0;
        }
        final Boolean _tmpSupportsVJOURNAL;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSupportsVJOURNAL)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfSupportsVJOURNAL);
        }
        if (_tmp_7 == null) {
          _tmpSupportsVJOURNAL = null;
        } else {
          _tmpSupportsVJOURNAL = _tmp_7 != 0;
        }
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfSource);
        final HttpUrl _tmpSource;
        _tmpSource = __converters.stringToHttpUrl(_tmp_8);
        final boolean _tmpSync;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_9 != 0;
        _item = new Collection(_tmpId,_tmpServiceId,_tmpHomeSetId,_tmpType,_tmpUrl,_tmpPrivWriteContent,_tmpPrivUnbind,_tmpForceReadOnly,_tmpDisplayName,_tmpDescription,_tmpOwner,_tmpColor,_tmpTimezone,_tmpSupportsVEVENT,_tmpSupportsVTODO,_tmpSupportsVJOURNAL,_tmpSource,_tmpSync);
        _result.add(_item);
      }
      if (_childSpan != null) {
        _childSpan.finish(SpanStatus.OK);
      }
      return _result;
    } catch (Exception e) {
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.INTERNAL_ERROR);
        _childSpan.setThrowable(e);
      }
      throw e;
    } finally {
      _cursor.close();
      if (_childSpan != null) {
        _childSpan.finish();
      }
      _statement.release();
    }
  }

  /**
   * Paged like pageByServiceAndType, but restricted by a join to collections whose home set is
   * marked personal, and without the VEVENT/VTODO filter.
   */
  @Override
  public DataSource.Factory<Integer, Collection> pagePersonalByServiceAndType(final long serviceId,
      final String type) {
    // This is an implicit inner join, so a collection with a NULL homeSetId, or one pointing at no
    // homeset row, never matches. Selecting collection.* keeps homeset columns out of the cursor,
    // so the "id" looked up below is the collection's id and not the home set's.
    final String _sql = "SELECT collection.* FROM collection, homeset WHERE collection.serviceId=? AND type=? AND homeSetId=homeset.id AND homeset.personal ORDER BY collection.displayName, collection.url";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serviceId);
    _argIndex = 2;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    return new DataSource.Factory<Integer, Collection>() {
      @Override
      public LimitOffsetDataSource<Collection> create() {
        // Both table names are listed, so a change to either collection or homeset invalidates the
        // current pages.
        return new LimitOffsetDataSource<Collection>(__db, _statement, false, "collection","homeset") {
          @Override
          protected List<Collection> convertRows(Cursor cursor) {
            // The lookups by name rely on collection.* returning plain column names such as id and
            // url, without a table prefix.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(cursor, "serviceId");
            final int _cursorIndexOfHomeSetId = CursorUtil.getColumnIndexOrThrow(cursor, "homeSetId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            final int _cursorIndexOfPrivWriteContent = CursorUtil.getColumnIndexOrThrow(cursor, "privWriteContent");
            final int _cursorIndexOfPrivUnbind = CursorUtil.getColumnIndexOrThrow(cursor, "privUnbind");
            final int _cursorIndexOfForceReadOnly = CursorUtil.getColumnIndexOrThrow(cursor, "forceReadOnly");
            final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(cursor, "displayName");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(cursor, "owner");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(cursor, "timezone");
            final int _cursorIndexOfSupportsVEVENT = CursorUtil.getColumnIndexOrThrow(cursor, "supportsVEVENT");
            final int _cursorIndexOfSupportsVTODO = CursorUtil.getColumnIndexOrThrow(cursor, "supportsVTODO");
            final int _cursorIndexOfSupportsVJOURNAL = CursorUtil.getColumnIndexOrThrow(cursor, "supportsVJOURNAL");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(cursor, "sync");
            final List<Collection> _result = new ArrayList<Collection>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Collection _item;
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              final long _tmpServiceId;
              _tmpServiceId = cursor.getLong(_cursorIndexOfServiceId);
              final Long _tmpHomeSetId;
              if (cursor.isNull(_cursorIndexOfHomeSetId)) {
                _tmpHomeSetId = null;
              } else {
                _tmpHomeSetId = cursor.getLong(_cursorIndexOfHomeSetId);
              }
              final String _tmpType;
              _tmpType = cursor.getString(_cursorIndexOfType);
              final String _tmp;
              _tmp = cursor.getString(_cursorIndexOfUrl);
              final HttpUrl _tmpUrl;
              _tmpUrl = __converters.stringToHttpUrl(_tmp);
              final boolean _tmpPrivWriteContent;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfPrivWriteContent);
              _tmpPrivWriteContent = _tmp_1 != 0;
              final boolean _tmpPrivUnbind;
              final int _tmp_2;
              _tmp_2 = cursor.getInt(_cursorIndexOfPrivUnbind);
              _tmpPrivUnbind = _tmp_2 != 0;
              final boolean _tmpForceReadOnly;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfForceReadOnly);
              _tmpForceReadOnly = _tmp_3 != 0;
              final String _tmpDisplayName;
              _tmpDisplayName = cursor.getString(_cursorIndexOfDisplayName);
              final String _tmpDescription;
              _tmpDescription = cursor.getString(_cursorIndexOfDescription);
              final String _tmp_4;
              _tmp_4 = cursor.getString(_cursorIndexOfOwner);
              final HttpUrl _tmpOwner;
              _tmpOwner = __converters.stringToHttpUrl(_tmp_4);
              final Integer _tmpColor;
              if (cursor.isNull(_cursorIndexOfColor)) {
                _tmpColor = null;
              } else {
                _tmpColor = cursor.getInt(_cursorIndexOfColor);
              }
              final String _tmpTimezone;
              _tmpTimezone = cursor.getString(_cursorIndexOfTimezone);
              final Boolean _tmpSupportsVEVENT;
              final Integer _tmp_5;
              if (cursor.isNull(_cursorIndexOfSupportsVEVENT)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getInt(_cursorIndexOfSupportsVEVENT);
              }
              if (_tmp_5 == null) {
                _tmpSupportsVEVENT = null;
              } else {
                _tmpSupportsVEVENT = _tmp_5 != 0;
              }
              final Boolean _tmpSupportsVTODO;
              final Integer _tmp_6;
              if (cursor.isNull(_cursorIndexOfSupportsVTODO)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getInt(_cursorIndexOfSupportsVTODO);
              }
              if (_tmp_6 == null) {
                _tmpSupportsVTODO = null;
              } else {
                _tmpSupportsVTODO = _tmp_6 != 0;
              }
              final Boolean _tmpSupportsVJOURNAL;
              final Integer _tmp_7;
              if (cursor.isNull(_cursorIndexOfSupportsVJOURNAL)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getInt(_cursorIndexOfSupportsVJOURNAL);
              }
              if (_tmp_7 == null) {
                _tmpSupportsVJOURNAL = null;
              } else {
                _tmpSupportsVJOURNAL = _tmp_7 != 0;
              }
              final String _tmp_8;
              _tmp_8 = cursor.getString(_cursorIndexOfSource);
              final HttpUrl _tmpSource;
              _tmpSource = __converters.stringToHttpUrl(_tmp_8);
              final boolean _tmpSync;
              final int _tmp_9;
              _tmp_9 = cursor.getInt(_cursorIndexOfSync);
              _tmpSync = _tmp_9 != 0;
              _item = new Collection(_tmpId,_tmpServiceId,_tmpHomeSetId,_tmpType,_tmpUrl,_tmpPrivWriteContent,_tmpPrivUnbind,_tmpForceReadOnly,_tmpDisplayName,_tmpDescription,_tmpOwner,_tmpColor,_tmpTimezone,_tmpSupportsVEVENT,_tmpSupportsVTODO,_tmpSupportsVJOURNAL,_tmpSource,_tmpSync);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Returns a live true/false answer to whether the service has at least one collection with sync
   * set. The query reruns whenever the collection table changes while the LiveData is observed.
   */
  @Override
  public LiveData<Boolean> observeHasSyncByService(final long serviceId) {
    // COUNT(*) always returns one row with a non-null number. For example, three matching rows
    // give 3, which maps to true; no matching rows give 0, which maps to false.
    final String _sql = "SELECT COUNT(*) FROM collection WHERE serviceId=? AND sync";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serviceId);
    // Only the collection table is tracked. The false argument runs each recompute outside a
    // transaction. The Callable runs on Room's query executor, not on the caller's thread.
    return __db.getInvalidationTracker().createLiveData(new String[]{"collection"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final ISpan _span = Sentry.getSpan();
        ISpan _childSpan = null;
        if (_span != null) {
          _childSpan = _span.startChild("db","at.sybetra.davdroid.model.CollectionDao");
        }
        // The same bound statement is reused for every recompute, so it is not released after each
        // run; finalize below does that.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // A NULL count or a missing row would give null. Otherwise any non-zero count means
            // true.
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
          }
          if (_childSpan != null) {
            _childSpan.finish(SpanStatus.OK);
          }
          return _result;
        } catch (Exception e) {
          if (_childSpan != null) {
            _childSpan.setStatus(SpanStatus.INTERNAL_ERROR);
            _childSpan.setThrowable(e);
          }
          throw e;
        } finally {
          _cursor.close();
          if (_childSpan != null) {
            _childSpan.finish();
          }
        }
      }

      // The pooled statement is returned only when this Callable is garbage-collected, because
      // every LiveData refresh needs it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the calendar-type collections of a service that support VEVENT and have sync on,
   * sorted by displayName and then url.
   */
  @Override
  public List<Collection> getSyncCalendars(final long serviceId) {
    final ISpan _span = Sentry.getSpan();
    ISpan _childSpan = null;
    if (_span != null) {
      _childSpan = _span.startChild("db","at.sybetra.davdroid.model.CollectionDao");
    }
    // 'CALENDAR' is a literal in the SQL, not a parameter. A NULL supportsVEVENT fails the truth
    // test: VEVENT NULL with sync 1 is dropped, while VEVENT 1 with sync 1 is kept.
    final String _sql = "SELECT * FROM collection WHERE serviceId=? AND type='CALENDAR' AND supportsVEVENT AND sync ORDER BY displayName, url";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfHomeSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeSetId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPrivWriteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "privWriteContent");
      final int _cursorIndexOfPrivUnbind = CursorUtil.getColumnIndexOrThrow(_cursor, "privUnbind");
      final int _cursorIndexOfForceReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "forceReadOnly");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfSupportsVEVENT = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVEVENT");
      final int _cursorIndexOfSupportsVTODO = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVTODO");
      final int _cursorIndexOfSupportsVJOURNAL = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVJOURNAL");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      // As with the other list readers, no matching calendars gives an empty list.
      final List<Collection> _result = new ArrayList<Collection>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Collection _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpServiceId;
        _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        final Long _tmpHomeSetId;
        if (_cursor.isNull(_cursorIndexOfHomeSetId)) {
          _tmpHomeSetId = null;
        } else {
          _tmpHomeSetId = _cursor.getLong(_cursorIndexOfHomeSetId);
        }
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUrl);
        final HttpUrl _tmpUrl;
        _tmpUrl = __converters.stringToHttpUrl(_tmp);
        final boolean _tmpPrivWriteContent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivWriteContent);
        _tmpPrivWriteContent = _tmp_1 != 0;
        final boolean _tmpPrivUnbind;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivUnbind);
        _tmpPrivUnbind = _tmp_2 != 0;
        final boolean _tmpForceReadOnly;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceReadOnly);
        _tmpForceReadOnly = _tmp_3 != 0;
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfOwner);
        final HttpUrl _tmpOwner;
        _tmpOwner = __converters.stringToHttpUrl(_tmp_4);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final String _tmpTimezone;
        _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
        final Boolean _tmpSupportsVEVENT;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSupportsVEVENT)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSupportsVEVENT);
        }
        if (_tmp_5 == null) {
          _tmpSupportsVEVENT = null;
        } else {
          _tmpSupportsVEVENT = _tmp_5 != 0;
        }
        final Boolean _tmpSupportsVTODO;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSupportsVTODO)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSupportsVTODO);
        }
        if (_tmp_6 == null) {
          _tmpSupportsVTODO = null;
        } else {
          _tmpSupportsVTODO = _tmp_6 != 0;
        }
        final Boolean _tmpSupportsVJOURNAL;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSupportsVJOURNAL)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfSupportsVJOURNAL);
        }
        if (_tmp_7 == null) {
          _tmpSupportsVJOURNAL = null;
        } else {
          _tmpSupportsVJOURNAL = _tmp_7 != 0;
        }
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfSource);
        final HttpUrl _tmpSource;
        _tmpSource = __converters.stringToHttpUrl(_tmp_8);
        final boolean _tmpSync;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_9 != 0;
        _item = new Collection(_tmpId,_tmpServiceId,_tmpHomeSetId,_tmpType,_tmpUrl,_tmpPrivWriteContent,_tmpPrivUnbind,_tmpForceReadOnly,_tmpDisplayName,_tmpDescription,_tmpOwner,_tmpColor,_tmpTimezone,_tmpSupportsVEVENT,_tmpSupportsVTODO,_tmpSupportsVJOURNAL,_tmpSource,_tmpSync);
        _result.add(_item);
      }
      // Span success is recorded only after every row has been turned into a Collection.
      if (_childSpan != null) {
        _childSpan.finish(SpanStatus.OK);
      }
      return _result;
    } catch (Exception e) {
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.INTERNAL_ERROR);
        _childSpan.setThrowable(e);
      }
      throw e;
    } finally {
      _cursor.close();
      if (_childSpan != null) {
        _childSpan.finish();
      }
      _statement.release();
    }
  }

  /**
   * Same as getSyncCalendars, except that the filter is supportsVTODO. A collection with both
   * flags set appears in both lists.
   */
  @Override
  public List<Collection> getSyncTaskLists(final long serviceId) {
    final ISpan _span = Sentry.getSpan();
    ISpan _childSpan = null;
    if (_span != null) {
      _childSpan = _span.startChild("db","at.sybetra.davdroid.model.CollectionDao");
    }
    // A NULL supportsVTODO excludes the row here, unlike pageByServiceAndType, which keeps rows
    // where both flags are NULL.
    final String _sql = "SELECT * FROM collection WHERE serviceId=? AND type='CALENDAR' AND supportsVTODO AND sync ORDER BY displayName, url";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, serviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfHomeSetId = CursorUtil.getColumnIndexOrThrow(_cursor, "homeSetId");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPrivWriteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "privWriteContent");
      final int _cursorIndexOfPrivUnbind = CursorUtil.getColumnIndexOrThrow(_cursor, "privUnbind");
      final int _cursorIndexOfForceReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "forceReadOnly");
      final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfSupportsVEVENT = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVEVENT");
      final int _cursorIndexOfSupportsVTODO = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVTODO");
      final int _cursorIndexOfSupportsVJOURNAL = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsVJOURNAL");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
      // The list is pre-sized from the cursor's row count before reading any row.
      final List<Collection> _result = new ArrayList<Collection>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Collection _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpServiceId;
        _tmpServiceId = _cursor.getLong(_cursorIndexOfServiceId);
        final Long _tmpHomeSetId;
        if (_cursor.isNull(_cursorIndexOfHomeSetId)) {
          _tmpHomeSetId = null;
        } else {
          _tmpHomeSetId = _cursor.getLong(_cursorIndexOfHomeSetId);
        }
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUrl);
        final HttpUrl _tmpUrl;
        _tmpUrl = __converters.stringToHttpUrl(_tmp);
        final boolean _tmpPrivWriteContent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrivWriteContent);
        _tmpPrivWriteContent = _tmp_1 != 0;
        final boolean _tmpPrivUnbind;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPrivUnbind);
        _tmpPrivUnbind = _tmp_2 != 0;
        final boolean _tmpForceReadOnly;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfForceReadOnly);
        _tmpForceReadOnly = _tmp_3 != 0;
        final String _tmpDisplayName;
        _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfOwner);
        final HttpUrl _tmpOwner;
        _tmpOwner = __converters.stringToHttpUrl(_tmp_4);
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final String _tmpTimezone;
        _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
        final Boolean _tmpSupportsVEVENT;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSupportsVEVENT)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSupportsVEVENT);
        }
        if (_tmp_5 == null) {
          _tmpSupportsVEVENT = null;
        } else {
          _tmpSupportsVEVENT = _tmp_5 != 0;
        }
        final Boolean _tmpSupportsVTODO;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSupportsVTODO)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSupportsVTODO);
        }
        if (_tmp_6 == null) {
          _tmpSupportsVTODO = null;
        } else {
          _tmpSupportsVTODO = _tmp_6 != 0;
        }
        final Boolean _tmpSupportsVJOURNAL;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSupportsVJOURNAL)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfSupportsVJOURNAL);
        }
        if (_tmp_7 == null) {
          _tmpSupportsVJOURNAL = null;
        } else {
          _tmpSupportsVJOURNAL = _tmp_7 != 0;
        }
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfSource);
        final HttpUrl _tmpSource;
        _tmpSource = __converters.stringToHttpUrl(_tmp_8);
        final boolean _tmpSync;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfSync);
        _tmpSync = _tmp_9 != 0;
        _item = new Collection(_tmpId,_tmpServiceId,_tmpHomeSetId,_tmpType,_tmpUrl,_tmpPrivWriteContent,_tmpPrivUnbind,_tmpForceReadOnly,_tmpDisplayName,_tmpDescription,_tmpOwner,_tmpColor,_tmpTimezone,_tmpSupportsVEVENT,_tmpSupportsVTODO,_tmpSupportsVJOURNAL,_tmpSource,_tmpSync);
        _result.add(_item);
      }
      if (_childSpan != null) {
        _childSpan.finish(SpanStatus.OK);
      }
      return _result;
    } catch (Exception e) {
      if (_childSpan != null) {
        _childSpan.setStatus(SpanStatus.INTERNAL_ERROR);
        _childSpan.setThrowable(e);
      }
      throw e;
    } finally {
      _cursor.close();
      if (_childSpan != null) {
        _childSpan.finish();
      }
      // The statement is released last, after the cursor that read from it has been closed.
      _statement.release();
    }
  }
}
