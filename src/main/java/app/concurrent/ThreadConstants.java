/*
 * Holds two pool-size constants, 1 and 2, assigned in a static block, so they are not inlined as
 * compile-time constants.
 */
package app.concurrent;

public final class ThreadConstants {
  public static final int POOL_SIZE_SMALL;
  public static final int POOL_SIZE_LARGE;

  static {
    POOL_SIZE_SMALL = 1;
    POOL_SIZE_LARGE = 2;
  }
}
