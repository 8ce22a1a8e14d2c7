/*
 * Stand-in for Spring for Android's MediaType (obfuscated name k.b.c.k_2); this_ is the form media type.
 */
package k.b.c;

public class k_2 {
    public static final k_2 this_ = new k_2("application/x-www-form-urlencoded");

    private final String value;

    public k_2(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
