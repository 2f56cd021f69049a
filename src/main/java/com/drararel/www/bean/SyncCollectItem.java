/*
 * Plain bean for a sync answer: the fields are private and reached only through getters and
 * setters that copy nothing, so getSuccessIds hands out the very list that setSuccessIds stored.
 */
package com.drararel.www.bean;

import java.util.ArrayList;

/**
 * Answer of a collection sync: result "1" means success, successIds are the post ids the server
 * took, uid is the user they belong to.
 */
public class SyncCollectItem {
    private String result;
    private ArrayList<String> successIds;
    private String uid;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ArrayList<String> getSuccessIds() {
        return successIds;
    }

    public void setSuccessIds(ArrayList<String> successIds) {
        this.successIds = successIds;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
