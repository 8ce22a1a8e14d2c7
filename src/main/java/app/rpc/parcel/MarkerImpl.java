/*
 * Implements Marker with no behavior; its constructor takes a MarkerArgument.
 */
package app.rpc.parcel;

final class MarkerImpl implements Marker {
	MarkerImpl(MarkerArgument instance) {
	}
}
