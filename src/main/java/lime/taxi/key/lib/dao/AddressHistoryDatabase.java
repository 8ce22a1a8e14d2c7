/*
 * Declares the single-table Room database for address history and builds it from the application
 * context, so holding it does not keep the passed context alive. allowMainThreadQueries lets DAO
 * calls run on the UI thread without Room rejecting them.
 */
package lime.taxi.key.lib.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import lime.taxi.key.lib.dao.addressbase.AddressHistory;

/**
 * The Room database of the address history; Room builds AddressHistoryDatabase_Impl.
 */
@Database(entities = {AddressHistory.class}, version = 1, exportSchema = false)
public abstract class AddressHistoryDatabase extends RoomDatabase {

  static final String NAME = "addresshistory.db";

  public abstract AddressHistoryDao addressHistoryDao();

  public static AddressHistoryDatabase create(Context context) {
    return Room.databaseBuilder(context.getApplicationContext(), AddressHistoryDatabase.class, NAME)
        .allowMainThreadQueries()
        .build();
  }
}
