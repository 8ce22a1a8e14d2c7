/*
 * Exposes a 30-second interval as milliseconds, 30000, computed on class load.
 */
package com.yandex.metrica.networktasks.impl;

import java.util.concurrent.TimeUnit;

public final class a {
  public static final int do_ = (int) TimeUnit.SECONDS.toMillis(30);
}
