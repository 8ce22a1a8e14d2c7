/*
 * Stand-in for Spring for Android's MultiValueMap (obfuscated name k.b.d.g_2): a map with several values a
 * key; do_ adds one.
 */
package k.b.d;

import java.util.List;
import java.util.Map;

public interface g_2<K, V> extends Map<K, List<V>> {

    void do_(K key, V value);
}
