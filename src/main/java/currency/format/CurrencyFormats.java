/*
 * Chooses a FormatProvider by language code, building each provider only on its first request and
 * reusing it afterwards. forCurrentLocale passes the default locale's language to forLanguage. An
 * unregistered language, including null, logs a warning and gets the Russian provider, which is
 * also the only one registered.
 */
package currency.format;

import currency.format.units.RussianFormats;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

public class CurrencyFormats {

  private static Logger log = Logger.getLogger(CurrencyFormats.class.getName());

  /**
   * Caches the first non-null result of create(); if create() returned null, the next get() would
   * call it again.
   */
  static abstract class Lazy2<T> {
    T value;
    protected abstract T create();

    public T get() {
      if (value == null) {
        value = create();
      }
      return value;
    }
  }

  private static Map<String, Lazy2<FormatProvider>> formatsByLanguage= new HashMap<String, Lazy2<FormatProvider>>() {{
    put("ru", new Lazy2<FormatProvider>() { protected FormatProvider create() { return new RussianFormats(); } });
  }};


  public static FormatProvider forCurrentLocale() {
    return forLanguage(Locale.getDefault().getLanguage());
  }

  public static FormatProvider forLanguage(String language) {
    Lazy2<FormatProvider> b = formatsByLanguage.get(language);
    if (b != null) {
      return b.get();
    } else {
      log.warning("language " + language +" not found. Falling back to Russian");
      return formatsByLanguage.get("ru").get();
    }
  }

}
