package app.rpc.parcel;

public final class MarkerProvider {
	/** Default instance. */
	private static final Marker DEFAULT_INSTANCE = new MarkerImpl(null);

	/**
	 * Volatile, so every thread reads the most recently published instance.
	 */
	private static volatile Marker instance = DEFAULT_INSTANCE;

	/**
	 * Gets the current instance of {@link Marker}.
	 */
	public static Marker getInstance() {
		return instance;
	}
}
