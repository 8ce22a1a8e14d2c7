/*
 * Unit named by four word forms: singular, paucal, plural and accusative.
 */
package currency.format.units;

public class FourFormUnit extends BaseUnit {
  public FourFormUnit(String singular, String paucal, String plural, String accusative) {
  }
}
