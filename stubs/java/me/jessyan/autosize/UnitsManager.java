// Stand-in for AutoSize (me.jessyan.autosize): which units the screen adaptation covers.
package me.jessyan.autosize;

import me.jessyan.autosize.unit.Subunits;

/**
 * Holds the unit switches. Nothing here rescales the display: with dp and sp switched off, as
 * the callers do, the adaptation leaves dp and sp sizes as the platform computes them.
 */
public class UnitsManager {

    private boolean supportDP = true;
    private boolean supportSP = true;
    private Subunits supportSubunits = Subunits.NONE;

    public UnitsManager setSupportDP(boolean supportDP) {
        this.supportDP = supportDP;
        return this;
    }

    public UnitsManager setSupportSP(boolean supportSP) {
        this.supportSP = supportSP;
        return this;
    }

    public UnitsManager setSupportSubunits(Subunits supportSubunits) {
        this.supportSubunits = supportSubunits;
        return this;
    }
}
