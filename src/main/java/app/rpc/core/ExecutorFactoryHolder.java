/*
 * Keeps the shared ExecutorFactory in a volatile static field, starting with
 * DefaultExecutorFactory.
 */
package app.rpc.core;

public final class ExecutorFactoryHolder {
  private static final ExecutorFactory DEFAULT_FACTORY = new DefaultExecutorFactory(null);
  private static volatile ExecutorFactory factory = DEFAULT_FACTORY;

  public static ExecutorFactory getFactory() {
    return factory;
  }
}
