/*
 * Unit named by three word forms: singular, paucal and plural.
 */
package currency.format.units;

public class ThreeFormUnit extends BaseUnit {
  public ThreeFormUnit(String singular, String paucal, String plural) {
  }
}
