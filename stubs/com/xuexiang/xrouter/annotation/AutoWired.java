// Stand-in for XRouter's @AutoWired (com.github.xuexiangjys.XRouter, not served here): marks a
// field that the page's <Class>$$XRouter$$AutoWired injector fills from the arguments.
package com.xuexiang.xrouter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface AutoWired {
}
