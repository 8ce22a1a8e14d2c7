/*
 * Binder interface offering the argument-free calls revoke and signOut.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.IInterface;

public interface IRevocationService
	extends IInterface
{

	public abstract void revoke();

	public abstract void signOut();
}
