/*
 * Adds nothing to its base type; FusedLocationClient uses only its binder.
 */
package app.location.fused;

final class ReceiverHolder extends com.google.android.gms.location.c0 {}
