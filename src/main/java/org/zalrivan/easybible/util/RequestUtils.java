/*
 * Removes the cached response for a request from an OkHttp Cache by calling its remove method
 * through reflection; failures are printed and otherwise ignored.
 */
package org.zalrivan.easybible.util;

import com.blankj.utilcode.util.ReflectUtils;

/**
 * 功能：通过反射调用目标对象的remove方法
 */
public final class RequestUtils {

    public static void removeCookie(okhttp3.Cache target, okhttp3.Request key){
        try {
            ReflectUtils.reflect(target).method("remove", new Object[] { key });
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }
    }
}
