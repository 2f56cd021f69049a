// Stand-in for the older Weibo Android SDK (com.weibo.sdk.android): a failure of the Weibo authorization page.
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
}
