/*
 * Tags a method, field or type with the version it became available in; CLASS retention hides it
 * from runtime reflection.
 */
package jp.co.bradavio.AIBeaconSDK;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 利用可能になったバージョン (since)
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
@interface Availability {
    String since();
}
