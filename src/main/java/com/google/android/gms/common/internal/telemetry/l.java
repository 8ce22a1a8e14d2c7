/*
 * Callback contract with a single method, finally_, which receives an int status code.
 */
package com.google.android.gms.common.internal.telemetry;

import android.os.IInterface;

public interface l extends IInterface
{
    void finally_(final int statusCode);
}
