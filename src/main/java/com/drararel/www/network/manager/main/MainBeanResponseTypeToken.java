package com.drararel.www.network.manager.main;

import com.drararel.www.entity.main.MainBean;
import com.drararel.www.network.base.BaseResponse;
import com.google.gson.reflect.TypeToken;

/**
 * TypeToken subclass that keeps BaseResponse<MainBean> as a runtime type for Gson.
 */
class MainBeanResponseTypeToken extends TypeToken<BaseResponse<MainBean>> {
}
