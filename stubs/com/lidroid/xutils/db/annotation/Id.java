/* Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the @Id annotation
 * that marks the primary-key field for the DbUtils stand-in. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键字段；column 为空时列名即字段名。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    String column() default "";
}
