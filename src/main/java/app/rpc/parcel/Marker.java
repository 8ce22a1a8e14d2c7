/*
 * An interface with no methods; MarkerImpl implements it.
 */
package app.rpc.parcel;

public interface Marker {
}
