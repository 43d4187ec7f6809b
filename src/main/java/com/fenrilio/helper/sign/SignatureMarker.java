/*
 * Declares a class annotation kept at runtime, so reflection can read its one string value.
 */
package com.fenrilio.helper.sign;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Documented
public @interface SignatureMarker {
    /**
     * This string is returned when a class gives no value.
     */
    String value() default "d953c860196256d7d65902d46e6c2c4c";
}
