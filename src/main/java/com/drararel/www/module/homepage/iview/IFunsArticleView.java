/*
 * Contract a screen implements to receive a list of articles, or an error code when loading fails.
 */
package com.drararel.www.module.homepage.iview;

import com.drararel.www.bean.ArticleData;

import java.util.List;

public interface IFunsArticleView {

    /**
     * 展示文趣流内容
     * @param articles
     */
    void showArticles(List<ArticleData> articles);

    /**
     * 展示错误码
     * @param errorCode
     */
    void showErrorCode(int errorCode);

}
