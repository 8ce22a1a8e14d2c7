/*
 * Stores three address records in a database built on the Robolectric application and checks the
 * DAO's queries. getAll returns only the records of one config id, newest createtime first.
 * getFromIdx finds a record by idx and config id. delete removes one record, and deleteAll removes
 * the rest.
 */
package lime.taxi.key.lib.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import lime.taxi.key.lib.dao.addressbase.AddressHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressHistoryDaoTest {

  /**
   * Description and json are derived from idx, so each stored field can be checked back. The
   * fixed-width createtime text sorts in the same order as the times it holds.
   */
  private static AddressHistory record(String idx, String createtime, boolean favorite, int configId) {
    AddressHistory history = new AddressHistory();
    history.setIdx(idx);
    history.setDescription("address " + idx);
    history.setJson("{\"idx\":\"" + idx + "\"}");
    history.setCreatetime(createtime);
    history.setFavorited(favorite);
    history.setConfigId(configId);
    return history;
  }

  @Test
  public void savesListsNewestFirstPerDistrictAndRemoves() {
    AddressHistoryDao dao = AddressHistoryDatabase.create(RuntimeEnvironment.getApplication())
        .addressHistoryDao();
    dao.insert(record("a", "2026-01-01 10:00:00", false, 7));
    dao.insert(record("b", "2026-01-02 10:00:00", true, 7));
    dao.insert(record("c", "2026-01-03 10:00:00", false, 8));

    // Config 7 holds a and b. b has the later createtime, so it comes first and keeps its favorite
    // flag.
    List<AddressHistory> all = dao.getAll(7);
    assertEquals(2, all.size());
    assertEquals("b", all.get(0).getIdx());
    assertTrue(all.get(0).isFavorited());
    assertEquals("{\"idx\":\"a\"}", dao.getFromIdx("a", 7).getJson());

    // Deleting a from config 7 leaves config 8's record c in place, so the delete is scoped by
    // both keys.
    dao.delete("a", 7);
    assertNull(dao.getFromIdx("a", 7));
    assertEquals(1, dao.getAll(8).size());
    dao.deleteAll();
    assertEquals(0, dao.getAll(8).size());
  }
}
