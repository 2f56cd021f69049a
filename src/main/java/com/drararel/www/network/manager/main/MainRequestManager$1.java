package com.drararel.www.network.manager.main;

import com.drararel.www.entity.main.MainBean;
import com.drararel.www.network.base.BaseResponse;
import com.google.gson.reflect.TypeToken;

/**
 * Anonymous TypeToken subclass that keeps BaseResponse<MainBean> as a runtime type for Gson.
 */
class MainRequestManager$1 extends TypeToken<BaseResponse<MainBean>> {
}
