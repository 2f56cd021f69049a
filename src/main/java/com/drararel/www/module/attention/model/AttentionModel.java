package com.drararel.www.module.attention.model;

import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.network.OkManager;

/**
 * Holds its own OkHttp wrapper built on the shared client from OkManager.
 */
public class AttentionModel extends BaseModel {
    String logTag = "AttentionModel";
    private OkHttp okHttp ;

    public AttentionModel() {
        okHttp = new OkHttp(OkManager.getShortClient());
    }
}
