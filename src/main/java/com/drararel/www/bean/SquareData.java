/*
 * Wrapper holding the list of Square entries under square_list.
 */
package com.drararel.www.bean;

import java.util.List;

public class SquareData {
    public List<Square> square_list;
}
