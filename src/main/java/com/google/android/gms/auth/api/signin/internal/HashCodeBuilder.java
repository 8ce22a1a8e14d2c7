/*
 * Accumulates a hash from 1, where each append sets the result to 31 times the result plus the
 * value's hash; null and false add 0, and true adds 1.
 */
package com.google.android.gms.auth.api.signin.internal;

public class HashCodeBuilder
{
	private int result = 1;
	static int PRIME = 31;

	public HashCodeBuilder append(Object object)
	{
		result = PRIME * result + (object == null ? 0 : object.hashCode());
		return this;
	}

	public final HashCodeBuilder appendBoolean(boolean value)
	{
		result = PRIME * result + (value ? 1 : 0);
		return this;
	}

	public int getResult()
	{
		return result;
	}
}
