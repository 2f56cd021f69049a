/*
 * Book-promotion banner that reuses the whole layout, exposure and click flow of
 * ThirdBannerViewBase and only chooses the reporter.
 */
package com.zaldarel.ads.banner;

import android.content.Context;
import android.view.ViewGroup;

import com.zaldarel.ads.internal.bean.data.BookItem;
import com.zaldarel.ads.third.book.BookAdData;
import com.zaldarel.ads.third.book.BookAdLoader;

/**
 * Banner of one book promotion, reported through the book loader's reporter.
 */
public class BookBannerView extends ThirdBannerViewBase<BookAdData> {

    public BookBannerView(BookAdLoader adLoader, BookAdData adData, Context context, ViewGroup parentLayout,
                          BannerADListener listener, BookItem bookItem) {
        // The reporter comes from the book loader and receives the item's downwarn, so download
        // confirmation follows the slot's setting.
        super(context, parentLayout, adLoader.getAdReporter(adData, bookItem.downwarn), adData, listener);
    }
}
