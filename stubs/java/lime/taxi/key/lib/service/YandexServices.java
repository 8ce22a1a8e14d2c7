package lime.taxi.key.lib.service;

import java.util.ArrayList;
import java.util.List;
import lime.taxi.key.lib.ngui.address.YandexAddress;
import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestYandex;

/**
 * Stand-in for the Yandex suggestion and search web services (outside servers that can't be had
 * here): a plain stand-in that finds nothing.
 */
public final class YandexServices {
    public static final YandexServices instance = new YandexServices();
    public static final YandexServices searcher = instance;

    private YandexServices() {
    }

    public YandexServices getClient() {
        return this;
    }

    public YandexServices getSearch() {
        return this;
    }

    public List<CustomSuggestYandex> getSuggestions(String query) {
        return new ArrayList<>();
    }

    public List<YandexAddress> search(String query) {
        return new ArrayList<>();
    }
}
