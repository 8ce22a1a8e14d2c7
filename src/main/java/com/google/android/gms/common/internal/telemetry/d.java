/*
 * Carries out the call on a connected i_2: import_ hands an e_2 wrapping this call to the m proxy,
 * so the reported status completes this call.
 */
package com.google.android.gms.common.internal.telemetry;

final class d extends g_2
{
    d(final f_2 telemetryCaller, final com.google.android.gms.common.api.f_2 apiClient) {
        super(apiClient);
    }
    
    @Override
    protected final void import_(final com.google.android.gms.common.api.a.b client) {
        ((m)((i_2)client).interface_()).strictfp_(new e_2(this));
    }
}
