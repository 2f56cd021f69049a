/*
 * Holds one page of user search results plus paging values (lastid, more, total) and the request's
 * code and msg; it is Serializable together with its UserSearchItem list, so the whole page can be
 * serialized.
 */
package com.drararel.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户搜索结果
 */

public class UserSearchResult implements Serializable {

    public List<UserSearchItem> list;  // 用户数据列表
    public int lastid;
    public String total;
    public String more;  // 是否还有更多数据
    public String code;  // 网络请求代码
    public String msg; // 网络请求信息

    @Override
    public String toString() {
        return "UserSearchResult{" +
                "list=" + list +
                ", lastid=" + lastid +
                ", total='" + total + '\'' +
                ", more='" + more + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
