/*
 * A final class with no members or behavior.
 */
package app.rpc.core;

public final class ThreadPools {

}
