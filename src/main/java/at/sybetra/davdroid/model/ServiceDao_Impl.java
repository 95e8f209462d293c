/*
 * Runs the service queries against the RoomDatabase: insert uses an insertion adapter, while
 * delete and rename reuse precompiled statements, and each write runs in its own transaction.
 * getByAccountAndType reads at most one row, because accountName and type form a unique index.
 */
package at.sybetra.davdroid.model;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * DAO for the service table, in the form of CollectionDao_Impl (without its tracing spans).
 */
public final class ServiceDao_Impl implements ServiceDao {
  private final RoomDatabase __db;

  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter<Service> __insertionAdapterOfService;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByAccount;

  private final SharedSQLiteStatement __preparedStmtOfRenameAccount;

  public ServiceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfService = new EntityInsertionAdapter<Service>(__db) {
      @Override
      public String createQuery() {
        // id 0 becomes NULL through nullif, so new services get an AUTOINCREMENT id; a second
        // service with the same account and type aborts.
        return "INSERT OR ABORT INTO `service` (`id`,`accountName`,`type`,`principal`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Service value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getAccountName());
        stmt.bindString(3, value.getType());
        final String _tmp = __converters.httpUrlToString(value.getPrincipal());
        // A missing principal is stored as SQL NULL.
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
      }
    };
    // SharedSQLiteStatement compiles the statement once and hands it out through acquire; every
    // acquire is paired with a release in finally.
    this.__preparedStmtOfDeleteByAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM service WHERE accountName=?";
      }
    };
    this.__preparedStmtOfRenameAccount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE service SET accountName=? WHERE accountName=?";
      }
    };
  }

  @Override
  public long insert(final Service service) {
    // Refuses to run inside a suspending transaction; the id is returned only after the
    // transaction is marked successful.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfService.insertAndReturnId(service);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByAccount(final String accountName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAccount.acquire();
    _stmt.bindString(1, accountName);
    __db.beginTransaction();
    try {
      // With foreign keys on, deleting the services also deletes their home sets and collections.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByAccount.release(_stmt);
    }
  }

  @Override
  public void renameAccount(final String oldName, final String newName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRenameAccount.acquire();
    // Parameters follow the SQL: the new name fills SET and the old one fills WHERE; swapped, the
    // rename would run backwards.
    _stmt.bindString(1, newName);
    _stmt.bindString(2, oldName);
    __db.beginTransaction();
    try {
      // If the new name already has a service of the same type, the unique index makes this throw
      // and the transaction rolls back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRenameAccount.release(_stmt);
    }
  }

  @Override
  public Service getByAccountAndType(final String accountName, final String type) {
    final String _sql = "SELECT * FROM service WHERE accountName=? AND type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, accountName);
    _statement.bindString(2, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountName = CursorUtil.getColumnIndexOrThrow(_cursor, "accountName");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfPrincipal = CursorUtil.getColumnIndexOrThrow(_cursor, "principal");
      // No matching row gives null; the unique index means there is never a second row to skip.
      if (_cursor.moveToFirst()) {
        return new Service(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfAccountName),
            _cursor.getString(_cursorIndexOfType), __converters.stringToHttpUrl(_cursor.getString(_cursorIndexOfPrincipal)));
      }
      return null;
    } finally {
      // Closed and released in finally, so an exception while mapping does not leak the cursor.
      _cursor.close();
      _statement.release();
    }
  }
}
