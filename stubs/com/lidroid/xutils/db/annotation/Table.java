/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the @Table annotation
 * read by the small DbUtils stand-in. Only name() is used. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表名；为空时用类的全名（'.' 换成 '_'）。
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name() default "";
}
