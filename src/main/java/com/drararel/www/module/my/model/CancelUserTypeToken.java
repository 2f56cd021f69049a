package com.drararel.www.module.my.model;

import com.drararel.www.bean.CancelUserBean;
import com.google.gson.reflect.TypeToken;

/**
 * 注销账户返回的数据类型
 */
class CancelUserTypeToken extends TypeToken<CancelUserBean> {

}
