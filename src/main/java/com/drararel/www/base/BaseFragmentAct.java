package com.drararel.www.base;

/**
 * Base of the screens that host fragments; on finish it applies applyExitTransition.
 */
public abstract class BaseFragmentAct extends BaseAct {

    protected void applyExitTransition() {
    }

    @Override
    public void finish() {
        super.finish();
        applyExitTransition();
    }
}
