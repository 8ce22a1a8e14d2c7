package lime.taxi.key.lib.service;

import java.util.ArrayList;
import java.util.List;
import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestGoogle;

/**
 * Stand-in for the Google place-suggestion and geocoding web services (outside servers that
 * can't be had here): a plain stand-in that finds nothing.
 */
public final class GoogleServices {
    public static final GoogleServices instance = new GoogleServices();
    public static final GoogleServices geocoder = instance;

    private GoogleServices() {
    }

    public GoogleServices getClient() {
        return this;
    }

    public GoogleServices getProvider() {
        return this;
    }

    public List<CustomSuggestGoogle> getSuggestions(String query) {
        return new ArrayList<>();
    }

    public GoogleAddress geocode(String query) {
        return null;
    }
}
