/*
 * Checked exception that carries only a message string.
 */
package app.appset;

final class AppSetException extends Exception {
        public AppSetException(String str) {
            super(str);
        }
    }
