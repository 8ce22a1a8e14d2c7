/*
 * Stand-in for Apache HttpClient's HttpClients (obfuscated name k.a.a.k.h.k_2): if__2() = custom(), a new builder.
 */
package k.a.a.k.h;

public class k_2 {

    public static j_2 if__2() {
        return new j_2();
    }
}
