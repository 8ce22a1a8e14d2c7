/*
 * A final class with no members or behavior.
 */
package app.rpc.parcel;

public final class MarkerArgument {
}
