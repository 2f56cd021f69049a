// Stand-in for the older Weibo Android SDK (com.weibo.sdk.android): the Weibo app handle that SsoHandler is built with.
package com.weibo.sdk.android;

public class Weibo {
}
