/*
 * Callback contract taking an integer operation code and an arbitrary event object.
 */
package org.egret.widget;

public interface AppOper {
    public void OnAction(int nOper, Object oEvent);
}
