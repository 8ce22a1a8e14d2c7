package lime.taxi.key.lib.ngui.address.provider;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lime.taxi.key.lib.dao.AddressHistoryDao;
import lime.taxi.key.lib.dao.AddressHistoryDatabase;
import lime.taxi.key.lib.dao.addressbase.AddressHistory;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.storeserialized.StoreSerializedAddress;
import lime.taxi.key.lib.service.ClientController;

/**
 * The user's address history and favourites of the current district, newest first, kept in the
 * Room address history database: one row per address, with the favourite's name.
 */
public class AddressHistoryProvider {

    private static AddressHistoryProvider instance;

    private final Context context;
    private final AddressHistoryDao dao;
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private AddressHistoryProvider(Context context) {
        this.context = context;
        this.dao = AddressHistoryDatabase.create(context).addressHistoryDao();
    }

    /** The history of the running application. */
    public static synchronized AddressHistoryProvider getInstance() {
        if (instance == null || instance.context != ClientApplication.getInstance()) {
            instance = new AddressHistoryProvider(ClientApplication.getInstance());
        }
        return instance;
    }

    private static int configId() {
        return ClientController.getInstance().getSettings().getAuthRec().getConfigid();
    }

    public List<HistoryAddressRec> getHistory() {
        List<HistoryAddressRec> list = new ArrayList<>();
        for (AddressHistory row : dao.getAll(configId())) {
            try {
                StoreSerializedAddress stored = mapper.readValue(row.getJson(), StoreSerializedAddress.class);
                list.add(new HistoryAddressRec(stored.toAddress(), row.getDescription(), row.isFavorited(), true));
            } catch (IOException e) {
                // a row that no longer reads is left out
            }
        }
        return list;
    }

    /**
     * Stores the address as the newest entry. A favourite record stores its name; any other keeps
     * the favourite mark and name the address already had.
     */
    public void save(HistoryAddressRec rec) {
        StoreSerializedAddress stored = rec.getAddress().toStoreSerialized();
        int configId = configId();
        AddressHistory old = dao.getFromIdx(stored.key(), configId);
        AddressHistory row = new AddressHistory();
        row.setIdx(stored.key());
        row.setConfigId(configId);
        row.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
        try {
            row.setJson(mapper.writeValueAsString(stored));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (rec.isFavorite()) {
            row.setFavorited(true);
            row.setDescription(rec.getFavoriteName());
        } else if (old != null) {
            row.setFavorited(old.isFavorited());
            row.setDescription(old.getDescription());
        }
        dao.delete(stored.key(), configId);
        dao.insert(row);
    }

    /** Marks the stored address as a favourite, under the record's name if it has one. */
    public void markAsFavorite(HistoryAddressRec rec) {
        AddressHistory row = dao.getFromIdx(rec.getAddress().toStoreSerialized().key(), configId());
        if (row == null) return;
        row.setFavorited(true);
        if (rec.getFavoriteName() != null) row.setDescription(rec.getFavoriteName());
        dao.delete(row.getIdx(), row.getConfigId());
        dao.insert(row);
    }

    /** The address stays in the history, no longer a favourite. */
    public void removeFavorite(HistoryAddressRec rec) {
        AddressHistory row = dao.getFromIdx(rec.getAddress().toStoreSerialized().key(), configId());
        if (row == null) return;
        row.setFavorited(false);
        row.setDescription(null);
        dao.delete(row.getIdx(), row.getConfigId());
        dao.insert(row);
    }

    public void remove(HistoryAddressRec rec) {
        dao.delete(rec.getAddress().toStoreSerialized().key(), configId());
    }
}
