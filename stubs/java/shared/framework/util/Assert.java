package shared.framework.util;

/** Stand-in for the framework's argument assertions: notNull. */
public final class Assert {
    private Assert() {
    }

    public static void notNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
