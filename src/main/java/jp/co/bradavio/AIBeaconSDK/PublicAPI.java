/*
 * Tags a method, field or type as public SDK API with its release version; CLASS retention keeps
 * it out of runtime reflection.
 */
package jp.co.bradavio.AIBeaconSDK;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** SDKの公開API (since: 公開されたバージョン)
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
@interface PublicAPI {
    String since();
}
