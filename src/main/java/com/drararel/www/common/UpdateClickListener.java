package com.drararel.www.common;

/**
 * 更新提示按钮回调接口
 */
public interface UpdateClickListener {
}
