package com.zaldarel.ads.internal.bean;

import com.zaldarel.ads.internal.bean.data.ADConfig;

/**
 * An ad service answer; only its placement config is modelled.
 */
public class ResponseBody {
    /** Null when the answer has no config. */
    public ADConfig config;
}
