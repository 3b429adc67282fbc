/*
 * Keeps OkHttp cookies in a map from the request URL's host to a list of cookies. add removes any
 * stored cookie with the same name, domain and path, then keeps the new one only if it has not
 * expired, so a server can delete a cookie by resending it already expired. get drops expired
 * entries while it scans and returns only the cookies that match the URL. Every method is
 * synchronized on the instance because OkHttp calls the jar from worker threads.
 */
package com.ml.qingmu.personal.core.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 内存中的 Cookie 存储，按 host 保存，取出时丢弃已过期的
 */
public class MemoryCookieStore implements CookieStore {

    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void add(HttpUrl uri, List<Cookie> list) {
        // The host entry is created even when every incoming cookie has expired, which leaves an
        // empty list under that host.
        List<Cookie> saved = cookies.get(uri.host());
        if (saved == null) {
            saved = new ArrayList<>();
            cookies.put(uri.host(), saved);
        }
        for (Cookie cookie : list) {
            // 同名同域同路径的旧 Cookie 被替换
            Iterator<Cookie> it = saved.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            // OkHttp gives session cookies with no expiry a far-future expiresAt, so they pass
            // this check and are kept.
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                saved.add(cookie);
            }
        }
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl uri) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> saved = cookies.get(uri.host());
        if (saved != null) {
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = saved.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Expired cookies are removed here, at read time, rather than by a timer.
                if (cookie.expiresAt() <= now) {
                    it.remove();
                } else if (cookie.matches(uri)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        List<Cookie> result = new ArrayList<>();
        // Flattens every host into one new list and does not filter out expired cookies.
        for (List<Cookie> list : cookies.values()) {
            result.addAll(list);
        }
        return result;
    }

    @Override
    public synchronized boolean remove(HttpUrl uri, Cookie cookie) {
        List<Cookie> saved = cookies.get(uri.host());
        // Looks only under the URL's host and removes an entry only when Cookie.equals matches all
        // of its attributes.
        return saved != null && saved.remove(cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        // Returns true if any host key existed, even one whose list was empty.
        boolean had = !cookies.isEmpty();
        cookies.clear();
        return had;
    }
}
