// Stand-in for AutoSize (me.jessyan.autosize.internal): an activity's own design size for screen adaptation.
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    /** True to adapt to the design width, false to the design height. */
    boolean isBaseOnWidth();

    /** The design width or height in dp. */
    float getSizeInDp();
}
