/*
 * Declares a marker annotation with no members, which can be put on types and read through
 * reflection at runtime.
 */
package cn.callarel.nightmodel.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface NightMode {
}
