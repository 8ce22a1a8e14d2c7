/*
 * Stand-in for Apache HttpClient's SocketConfig (obfuscated name k.a.a.e.g.a): the socket (read) timeout.
 * if__2() gives the builder a_2; class_(ms) sets the timeout, do_() builds.
 */
package k.a.a.e.g;

public class a {
    final int soTimeout;

    private a(int soTimeout) {
        this.soTimeout = soTimeout;
    }

    public int soTimeout() {
        return soTimeout;
    }

    public static a_2 if__2() {
        return new a_2();
    }

    public static class a_2 {
        private int soTimeout;

        public a_2 class_(int soTimeout) {
            this.soTimeout = soTimeout;
            return this;
        }

        public a do_() {
            return new a(soTimeout);
        }
    }
}
