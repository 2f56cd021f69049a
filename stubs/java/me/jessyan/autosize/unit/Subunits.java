// Stand-in for AutoSize (me.jessyan.autosize.unit): the secondary units a screen adaptation may cover.
package me.jessyan.autosize.unit;

/**
 * Lacks AutoSize's IN and MM.
 */
public enum Subunits {
    NONE,
    PT
}
