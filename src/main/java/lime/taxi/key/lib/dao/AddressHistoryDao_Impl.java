/*
 * Stores and reads AddressHistory rows in the addresshistory table through Room. Each write
 * (insert, delete by idx and configId, delete all) runs inside its own transaction, and the two
 * delete statements are reusable Room statements acquired before and released after each use.
 * Reads bind their arguments into a pooled RoomSQLiteQuery, run it, look up columns by name and
 * copy each row into a new AddressHistory. They close the cursor and release the query afterwards.
 * The six columns are mapped in the same order on the write and read paths.
 */
package lime.taxi.key.lib.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.AddressHistory;

public final class AddressHistoryDao_Impl implements AddressHistoryDao {
  private final RoomDatabase __db;

  /**
   * Binds an AddressHistory to the six placeholders in column order; OR ABORT makes a constraint
   * conflict fail the statement with an exception.
   */
  private final EntityInsertionAdapter<AddressHistory> __insertionAdapterOfAddressHistory;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AddressHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressHistory = new EntityInsertionAdapter<AddressHistory>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `AddressHistory` (`idx`,`description`,`isFavorited`,`json`,`createtime`,`configId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressHistory value) {
        if (value.getIdx() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIdx());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        final int _tmp;
        // The flag is stored as 1 or 0; the read paths treat any nonzero value as true.
        _tmp = value.isFavorited() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getJson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJson());
        }
        if (value.getCreatetime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreatetime());
        }
        stmt.bindLong(6, value.getConfigId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM addresshistory where idx = ? and configId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM addresshistory";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AddressHistory history) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAddressHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String address, final Integer configId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before binding and handed back in finally, after the
    // transaction ends, so it is released even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // A null argument makes idx = NULL or configId = NULL, which is never true in SQL, so nothing
    // is deleted; getFromIdx likewise finds nothing.
    if (address == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, address);
    }
    if (configId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindLong(2, configId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Removes every row regardless of configId.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public AddressHistory getFromIdx(final String idx, final Integer configId) {
    // Only the first matching row is mapped: further rows with the same idx and configId are
    // ignored, and no match returns null.
    final String _sql = "SELECT * FROM addresshistory where idx = ? and configId = ?";
    // 2 is the number of ? arguments in the query; the acquired query goes back to Room's pool in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (idx == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, idx);
    }
    if (configId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindLong(2, configId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before reading, and a missing column throws
      // rather than reading the wrong field.
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIsFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorited");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "createtime");
      final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
      final AddressHistory _result;
      if (_cursor.moveToFirst()) {
        _result = new AddressHistory();
        final String _tmpIdx;
        _tmpIdx = _cursor.getString(_cursorIndexOfIdx);
        _result.setIdx(_tmpIdx);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final boolean _tmpIsFavorited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorited);
        _tmpIsFavorited = _tmp != 0;
        _result.setFavorited(_tmpIsFavorited);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _result.setJson(_tmpJson);
        final String _tmpCreatetime;
        _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
        _result.setCreatetime(_tmpCreatetime);
        final int _tmpConfigId;
        _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
        _result.setConfigId(_tmpConfigId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<AddressHistory> getAll(final Integer configId) {
    // Returns the rows for one configId, highest createtime first by the database's ordering of
    // that column; no match gives an empty list, not null.
    final String _sql = "SELECT * FROM addresshistory where configId = ? order by createtime desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (configId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, configId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfIsFavorited = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorited");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final int _cursorIndexOfCreatetime = CursorUtil.getColumnIndexOrThrow(_cursor, "createtime");
      final int _cursorIndexOfConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "configId");
      // getCount presizes the list to the number of rows.
      final List<AddressHistory> _result = new ArrayList<AddressHistory>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once.
      while (_cursor.moveToNext()) {
        final AddressHistory _item;
        _item = new AddressHistory();
        final String _tmpIdx;
        _tmpIdx = _cursor.getString(_cursorIndexOfIdx);
        _item.setIdx(_tmpIdx);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final boolean _tmpIsFavorited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFavorited);
        _tmpIsFavorited = _tmp != 0;
        _item.setFavorited(_tmpIsFavorited);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _item.setJson(_tmpJson);
        final String _tmpCreatetime;
        _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
        _item.setCreatetime(_tmpCreatetime);
        final int _tmpConfigId;
        _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
        _item.setConfigId(_tmpConfigId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
