package com.drararel.www.activity.view;

/**
 * Values shared by the older screens and their network helpers, which implement this interface.
 */
public interface Constants {

    /**
     * The API hosts the old requests may go to. NetWorkUtil swaps the default host of a path for
     * the entry at its current index and moves to the next entry when a request has to be retried.
     */
    String[] DOMAIN_NAME = {"http://api.contentapp.example"};
}
