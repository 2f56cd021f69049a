package com.drararel.www.mvp.mvp;

/**
 * Base of the models that presenters call for data.
 */
public abstract class BaseModel {

    /**
     * Drops the model's requests that are still running.
     */
    public void cancel() {
    }
}
