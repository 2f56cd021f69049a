/*
 * Single callback reporting an action code and whether it failed.
 */
package com.drararel.www.listener;

public interface AppOper {
	public void OnAction(int _action, boolean _error);
}
