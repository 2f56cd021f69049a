package com.drararel.www.network.base;

/**
 * 基于响应结果统一进行公共处理
 */
public class BaseResponse<T> {
}
