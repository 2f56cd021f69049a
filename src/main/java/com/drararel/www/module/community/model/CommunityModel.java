/*
 * Holds an OkHttp client and a Realm opened at construction. release cancels requests tagged with
 * this model and closes that Realm, so it belongs at the end of the model's life and should run
 * once.
 */
package com.drararel.www.module.community.model;

import com.drararel.www.data.RealmUtil;
import com.drararel.www.mvp.mvp.BaseModel;
import com.drararel.www.net.OkHttp;
import com.drararel.www.network.OkManager;

import io.realm.Realm;

public class CommunityModel extends BaseModel {
    private String tag = "CommunityModel";
    private OkHttp httpClient;

    private final Realm realm= RealmUtil.getRealm();

    public CommunityModel() {
        httpClient = new OkHttp(OkManager.getShortClient());
    }

    public void release() {
        httpClient.cancelByTag(this);
        realm.close();
    }

}
