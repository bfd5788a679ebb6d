package org.zalrivan.easybible.util;

import com.blankj.utilcode.util.ReflectUtils;

/**
 * 功能：通过反射调用目标对象的remove方法
 */
public final class RequestUtils {

    public static void removeCookie(okhttp3.c_2 target, okhttp3.x_2 key){
        try {
            ReflectUtils.g(target).f("remove", new Object[] { key });
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }
    }
}
