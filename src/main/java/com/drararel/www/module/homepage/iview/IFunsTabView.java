/*
 * View contract that receives the loaded tab list or an error code.
 */
package com.drararel.www.module.homepage.iview;

import com.drararel.www.bean.FunsTabBean;

import java.util.List;

public interface IFunsTabView {

    void showTabs(List<FunsTabBean.DataBean> data );

    void showErrorCode(int errorCode);

}
