package com.drararel.www.provider;

import android.support.v4.content.FileProvider;

/**
 * 用于创建媒体文件的 FileProvider
 */
public class BdjMediaFileProvider  extends FileProvider {



}
