package com.drararel.www.provider;

import android.support.v4.content.FileProvider;

/**
 * 用于创建相机文件的 FileProvider
 */
public class BdjCameraProvider extends FileProvider {

}
