/*
 * A package-private final class with no members or behavior.
 */
package app.concurrent;

final class ThreadPoolDefaults {
}
