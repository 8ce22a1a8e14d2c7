/*
 * Stand-in for Spring for Android's LinkedMultiValueMap (obfuscated name k.b.d.f_2): keys in insertion order.
 */
package k.b.d;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class f_2<K, V> extends LinkedHashMap<K, List<V>> implements g_2<K, V> {

    @Override
    public void do_(K key, V value) {
        computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }
}
