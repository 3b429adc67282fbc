/*
 * Contract for storing OkHttp cookies per HttpUrl, with lookup by URL or of all cookies, and
 * removal of one or all of them.
 */
package com.ml.qingmu.personal.core.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void add(HttpUrl uri, List<Cookie> cookies);

    List<Cookie> get(HttpUrl uri);

    List<Cookie> getCookies();

    boolean remove(HttpUrl uri, Cookie cookie);

    boolean removeAll();
}
