package com.drararel.www.net.response;

/**
 * <p>Description: 上传文件回调 </p>
 */

@SuppressWarnings("unused")
public interface UploadCallBack {

}
