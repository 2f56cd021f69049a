package com.drararel.www.network.api.main;

/**
 * 新闻首页
 */
public interface NewsService {
}
