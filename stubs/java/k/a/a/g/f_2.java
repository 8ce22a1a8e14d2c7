/*
 * Stand-in for Apache HttpClient's RequestConfig (obfuscated name k.a.a.g.f_2): the connect timeout.
 * if__2() gives the builder a; if__2(ms) sets the timeout, do_() builds.
 */
package k.a.a.g;

public class f_2 {
    private final int connectTimeout;

    private f_2(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int connectTimeout() {
        return connectTimeout;
    }

    public static a if__2() {
        return new a();
    }

    public static class a {
        private int connectTimeout;

        public a if__2(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public f_2 do_() {
            return new f_2(connectTimeout);
        }
    }
}
