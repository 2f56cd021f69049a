package com.drararel.www.network.manager.main;

import com.drararel.www.network.base.BaseResponse;
import com.google.gson.reflect.TypeToken;

/**
 * Anonymous TypeToken subclass that keeps BaseResponse<Object> as a runtime type for Gson.
 */
class MainRequestManager$8 extends TypeToken<BaseResponse<Object>> {
}
