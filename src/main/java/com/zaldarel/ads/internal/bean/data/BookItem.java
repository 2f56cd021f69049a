package com.zaldarel.ads.internal.bean.data;

/**
 * A slot filled with a book promotion from the book partner's API.
 */
public class BookItem extends ThirdApiItem {
}
