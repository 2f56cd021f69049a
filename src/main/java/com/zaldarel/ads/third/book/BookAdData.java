package com.zaldarel.ads.third.book;

import com.zaldarel.ads.third.ThirdApiAdData;

/**
 * One book promotion from the book partner's API.
 */
public class BookAdData extends ThirdApiAdData {
}
