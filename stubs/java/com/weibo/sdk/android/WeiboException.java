// Stand-in for the older Weibo Android SDK (com.weibo.sdk.android): a failure of a Weibo request.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
}
