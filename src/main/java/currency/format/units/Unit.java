/*
 * Marker type shared by the unit classes; it declares no methods.
 */
package currency.format.units;

public interface Unit {
}
