/*
 * Pairs a main currency unit with a smaller unit, which may be null.
 */
package currency.format.units;

public class UnitPair {

  public UnitPair(Unit bigUnit, Unit smallUnit) {

  }
}
