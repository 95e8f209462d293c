/*
 * Runs the homeset queries against the RoomDatabase: inserts go through an insertion adapter
 * inside a transaction, and getByService maps cursor rows to HomeSet, using Converters for the
 * URL.
 */
package at.sybetra.davdroid.model;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the homeset table, in the form of CollectionDao_Impl (without its tracing spans).
 */
public final class HomeSetDao_Impl implements HomeSetDao {
  private final RoomDatabase __db;

  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter<HomeSet> __insertionAdapterOfHomeSet;

  public HomeSetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeSet = new EntityInsertionAdapter<HomeSet>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns id 0 into NULL, so a HomeSet with id 0 gets a fresh AUTOINCREMENT id;
        // OR ABORT makes a duplicate service and URL pair fail.
        return "INSERT OR ABORT INTO `homeset` (`id`,`serviceId`,`personal`,`url`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeSet value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getServiceId());
        // Booleans are stored as 1 or 0 and read back as nonzero.
        stmt.bindLong(3, value.getPersonal() ? 1 : 0);
        stmt.bindString(4, __converters.httpUrlToString(value.getUrl()));
      }
    };
  }

  @Override
  public long insert(final HomeSet homeSet) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // On a constraint failure this throws before setTransactionSuccessful, so endTransaction
      // rolls back; otherwise the new row id is returned.
      final long _result = __insertionAdapterOfHomeSet.insertAndReturnId(homeSet);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HomeSet> getByService(final long serviceId) {
    final String _sql = "SELECT * FROM homeset WHERE serviceId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, serviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the order in which SELECT * returns them does not matter.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfPersonal = CursorUtil.getColumnIndexOrThrow(_cursor, "personal");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final List<HomeSet> _result = new ArrayList<HomeSet>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new HomeSet(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfServiceId),
            _cursor.getInt(_cursorIndexOfPersonal) != 0, __converters.stringToHttpUrl(_cursor.getString(_cursorIndexOfUrl))));
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
