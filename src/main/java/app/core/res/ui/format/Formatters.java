/*
 * Groups the formats one Settings instance builds and keeps: an amount formatter for the given
 * currency in the current locale, plus percent, decimal, date-time and clock-time formats created
 * from the default locale.
 */
package app.core.res.ui.format;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import currency.format.AmountFormatter;
import currency.format.Currency;
import currency.format.CurrencyFormats;

/**
 * The formats that the screens show numbers, money and times in (Settings.getFormatters()).
 * Money: amount.formatSingular with the currency, amount.formatPlural without it.
 */
public class Formatters {

    public final AmountFormatter amount;

    /**
     * Multiplies by 100 when formatting, so 0.15 is shown as 15 percent in the default locale's
     * style.
     */
    public final NumberFormat percentFormat = NumberFormat.getPercentInstance();

    public final NumberFormats numberFormat = new NumberFormats();

    public final Format dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    public final Format time = new SimpleDateFormat("HH:mm");

    public Formatters(Currency currency) {
        // The formatter depends on the currency passed in and on the locale at construction time.
        amount = CurrencyFormats.forCurrentLocale().formatterFor(currency);
    }

    public static class NumberFormats {
        /**
         * Always one decimal place with the default rounding: 12.345 gives 12.3.
         */
        private final DecimalFormat distance = new DecimalFormat("0.0");
        /**
         * Drops trailing zeros and keeps at most two decimals: 150.0 gives 150, 99.5 gives 99.5,
         * 12.3456 gives 12.35.
         */
        private final DecimalFormat cost = new DecimalFormat("0.##");

        /** Kilometres with one decimal. */
        public String formatDistance(double km) {
            return distance.format(km);
        }

        public String formatCost(double value) {
            return cost.format(value);
        }
    }
}
