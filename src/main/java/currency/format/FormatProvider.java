/*
 * Looks up the AmountFormatter that renders amounts of a given Currency.
 */
package currency.format;

public interface FormatProvider {
  AmountFormatter formatterFor(Currency currency);
}
