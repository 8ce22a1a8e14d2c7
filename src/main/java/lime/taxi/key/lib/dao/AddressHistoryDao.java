/*
 * Room DAO over the addresshistory table, with each query scoped to one configId. getAll returns
 * that config's rows ordered by the createtime text in descending order. delete and getFromIdx
 * target one idx inside a config, and deleteAll clears every config.
 */
package lime.taxi.key.lib.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import lime.taxi.key.lib.dao.addressbase.AddressHistory;

@Dao
public interface AddressHistoryDao {

  @Insert
  void insert(AddressHistory history);

  @Query("DELETE FROM addresshistory where idx = :address and configId = :configId")
  void delete(String address, Integer configId);

  @Query("DELETE FROM addresshistory")
  void deleteAll();

  @Query("SELECT * FROM addresshistory where idx = :idx and configId = :configId")
  AddressHistory getFromIdx(String idx, Integer configId);

  @Query("SELECT * FROM addresshistory where configId = :configId order by createtime desc")
  List<AddressHistory> getAll(Integer configId);
}
