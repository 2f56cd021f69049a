package com.drararel.www.provider;

import android.support.v4.content.FileProvider;

/**
 * 用于创建广告文件的 FileProvider
 */
public class BdjAdFileProvider extends FileProvider {

}
