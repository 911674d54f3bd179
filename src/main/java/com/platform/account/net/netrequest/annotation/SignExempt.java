package com.platform.account.net.netrequest.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 注解标识签名时排除对应的值
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface SignExempt {
}
