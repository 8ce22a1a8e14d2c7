/*
 * Supplies the Room plumbing for AddressHistoryDatabase: an open helper that creates, drops and
 * validates the one AddressHistory table, an invalidation tracker over it, table clearing and a
 * lazily built DAO. Room calls createOpenHelper and createInvalidationTracker while it builds the
 * database. The table text and column set here must match the DAO's queries.
 */
package lime.taxi.key.lib.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * What Room's annotation processor makes for AddressHistoryDatabase, written by hand because the
 * build runs no annotation processor (that would write a second AddressHistoryDao_Impl).
 */
public final class AddressHistoryDatabase_Impl extends AddressHistoryDatabase {
  /**
   * The key is the pair (idx, configId), so one address can be stored once per config, and delete
   * and getFromIdx match on exactly this pair.
   */
  private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `AddressHistory` (`idx` TEXT NOT NULL, "
      + "`description` TEXT, `isFavorited` INTEGER NOT NULL, `json` TEXT, `createtime` TEXT, "
      + "`configId` INTEGER NOT NULL, PRIMARY KEY(`idx`, `configId`))";
  /**
   * Passed as both the identity hash and the legacy hash. Room checks it against the hash recorded
   * in an existing database file.
   */
  private static final String IDENTITY_HASH = "3f1c0e7f2f0c4d5a9a1b6e2d8c7b4a10";

  private volatile AddressHistoryDao _addressHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1, matching the version in the @Database annotation.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `AddressHistory`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database and invalidation tracker must be set here when the file opens; Room runs
        // statements and notifies observers through them.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        TableInfo existing = TableInfo.read(db, "AddressHistory");
        // Validation compares only the set of column names, not their types or the key, so any
        // table with exactly these six columns passes.
        boolean valid = existing.columns.keySet().equals(new HashSet<>(Arrays.asList(
            "idx", "description", "isFavorited", "json", "createtime", "configId")));
        return new RoomOpenHelper.ValidationResult(valid, valid ? null : "AddressHistory: " + existing);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    return configuration.sqliteOpenHelperFactory.create(
        SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(openHelper)
            .build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty shadow-table and view maps, so only AddressHistory itself is tracked for changes.
    return new InvalidationTracker(this, new HashMap<String, String>(0),
        new HashMap<String, Set<String>>(0), "AddressHistory");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    // endTransaction in finally rolls the delete back if it throws before
    // setTransactionSuccessful.
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `AddressHistory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AddressHistoryDao addressHistoryDao() {
    // The volatile field and the second null check inside the lock mean racing threads end up
    // sharing a single AddressHistoryDao_Impl.
    if (_addressHistoryDao == null) {
      synchronized (this) {
        if (_addressHistoryDao == null) {
          _addressHistoryDao = new AddressHistoryDao_Impl(this);
        }
      }
    }
    return _addressHistoryDao;
  }
}
