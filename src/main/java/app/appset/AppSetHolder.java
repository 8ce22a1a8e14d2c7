/*
 * Empty class; its type appears only as a parameter of TimeoutRunnable's constructor.
 */
package app.appset;

public final class AppSetHolder {
}
