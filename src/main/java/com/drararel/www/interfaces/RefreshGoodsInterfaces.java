/*
 * Declares one callback that an implementer runs to refresh its displayed goods count.
 */
package com.drararel.www.interfaces;

public interface RefreshGoodsInterfaces {

	/**
	 * 刷新商品数量
	 */
	public void onRefreshGoodsView();
}
