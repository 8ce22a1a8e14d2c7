/*
 * Bounded map that drops the least recently accessed entry once it holds more than maxSize
 * entries.
 */
package lime.taxi.key.lib.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<A, B> extends LinkedHashMap<A, B> {

    private final int maxSize;

    public LruCache(final int maxSize) {
        // With accessOrder true, a get moves the entry to the end. A capacity of maxSize + 1 with
        // load factor 1 keeps the table from rehashing before eviction begins.
        super(maxSize + 1, 1, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(final Map.Entry<A, B> eldest) {
        // Called after each insert: with maxSize 2, putting a third key removes the key touched
        // longest ago.
        return super.size() > this.maxSize;
    }

}
