// Stand-in for xUtils ResponseInfo: plain replacement; the app's download callbacks read nothing from it.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
}
