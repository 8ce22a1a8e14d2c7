/*
 * Supplies Russian-language amount formats for each known Currency. formatterFor looks the
 * currency up in formatsByCurrency and falls back to unknownFormat, which prints the bare number.
 * Each UnitFormatter holds three MessageFormat patterns and applies the one matching the requested
 * form; the caller decides which grammatical form fits the number.
 */
package currency.format.units;

import currency.format.AmountFormatter;
import currency.format.Currency;
import currency.format.FormatProvider;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class RussianFormats implements FormatProvider {

  @Override
  public AmountFormatter formatterFor(Currency currency) {
    // A null currency also finds no entry and so gets unknownFormat.
    AmountFormatter formatter = formatsByCurrency.get(currency);
    return formatter == null ? unknownFormat : formatter;
  }

  /* units */

  private Unit noUnit = new ThreeFormUnit("", "", "");

  private Unit rubleUnit = new ThreeFormUnit("рубль", "рубля", "рублей");
  private Unit hryvniaUnit = new FourFormUnit("гривна", "гривны", "гривен", "гривну");
  private Unit kopeckUnit = new FourFormUnit("копейка", "копейки", "копеек", "копейку");
  private Unit tengeUnit = new ThreeFormUnit("тенге", "тенге", "тенге");

  /* CURRENCIES */

  private UnitFormatter unknownFormat = new UnitFormatter(
          new UnitPair(noUnit, null),
          new MessageFormat("{0,number,0.##}"),
          new MessageFormat("{0,number,0.##}"),
          new MessageFormat("{0,number,0.##}"));

  /**
   * Pattern 0.## prints at most two decimals and drops trailing zeros: 12.5 gives "12.5" followed
   * by a non-breaking space and "руб", and 12 gives "12" with the same suffix. The decimal
   * separator follows the default locale.
   */
  private UnitFormatter rubFormat = new UnitFormatter(
          new UnitPair(rubleUnit, kopeckUnit),
          new MessageFormat("{0,number,0.##}\u00A0руб"),
          new MessageFormat("{0,number,0.##}\u00A0р"),
          new MessageFormat("{0,number,0.##}"));

  private UnitFormatter hryvniaFormat = new UnitFormatter(
          new UnitPair(hryvniaUnit, kopeckUnit),
          new MessageFormat("{0,number,0.##}\u00A0грн"),
          new MessageFormat("{0,number,0.##}\u00A0\u20B4"),
          new MessageFormat("{0,number,0.##}"));

  /**
   * Pattern 0.00 always prints two decimals, so 12 gives "12.00" and 12.5 gives "12.50".
   */
  private UnitFormatter bynFormat = new UnitFormatter(
          new UnitPair(rubleUnit, kopeckUnit),
          new MessageFormat("{0,number,0.00}\u00A0руб"),
          new MessageFormat("{0,number,0.00}\u00A0\u0420"),
          new MessageFormat("{0,number,0.00}"));

  /**
   * Tenge is given no smaller unit.
   */
  private UnitFormatter tengeFormat = new UnitFormatter(
          new UnitPair(tengeUnit, null),
          new MessageFormat("{0,number,0.##}\u00A0тг"),
          new MessageFormat("{0,number,0.##}\u00A0\u0422"),
          new MessageFormat("{0,number,0.##}"));

  // declared after the formats so that they are set when the map is filled
  Map<Currency, UnitFormatter> formatsByCurrency = new HashMap<Currency, UnitFormatter>() {{
    // UNKNOWN is mapped to the same unknownFormat that missing keys fall back to.
    put(Currency.UNKNOWN, unknownFormat);
    put(Currency.RUB, rubFormat);
    put(Currency.UAH, hryvniaFormat);
    put(Currency.BYN, bynFormat);
    put(Currency.KZT, tengeFormat);
  }};

  /**
   * Output comes only from the three patterns; each format method passes the amount as argument
   * {0} of its own pattern.
   */
  static class UnitFormatter implements AmountFormatter {

    public final MessageFormat singularFormat;
    public final MessageFormat paucalFormat;
    public final MessageFormat pluralFormat;

    UnitFormatter(UnitPair unit, MessageFormat singularFormat, MessageFormat paucalFormat, MessageFormat pluralFormat) {
      this.singularFormat = singularFormat;
      this.paucalFormat = paucalFormat;
      this.pluralFormat = pluralFormat;
    }

    @Override
    public String formatSingular(Object amount) {
      // A non-numeric amount makes the number subformat throw IllegalArgumentException.
      return singularFormat.format(new Object[] {amount});
    }

    @Override
    public String formatPlural(Object amount) {
      return pluralFormat.format(new Object[] {amount});
    }

    @Override
    public String formatPaucal(Object amount) {
      return paucalFormat.format(new Object[] {amount});
    }
  }
}
