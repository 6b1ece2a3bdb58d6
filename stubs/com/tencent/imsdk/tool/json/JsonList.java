/*
 * Part of the replacement for the messaging SDK (outside code that no registry serves): the binary name
 * of the element class of a list field of a JsonSerializable (a nested class after a '$').
 */
package com.tencent.imsdk.tool.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonList {
    String type();
}
