/*
 * Row kinds whose declaration order fixes the view type numbers: TXT_ROW 0, IMAGE_ROW 1, SOUND_ROW
 * 2, so reordering or inserting changes them.
 */
package com.drararel.www.adapter;

/**
 * The kinds of rows in the post list; a row's view type is the ordinal of its kind.
 */
public enum RowType {
    TXT_ROW, IMAGE_ROW, SOUND_ROW
}
