/*
 * Turns an amount into text in one of three grammatical number forms.
 */
package currency.format;

public interface AmountFormatter {

  public String formatSingular(Object amount);
  public String formatPlural(Object amount);
  public String formatPaucal(Object amount);
}
