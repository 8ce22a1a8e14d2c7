package currency.format;

/**
 * The currencies that a FormatProvider has formats for; UNKNOWN formats a bare number.
 */
public enum Currency {
  UNKNOWN, RUB, UAH, BYN, KZT
}
