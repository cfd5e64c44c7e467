/*
 * Two-way conversion between a value of type From and a String.
 */
package com.rennevex.parrotone.mapper;

public interface Converter<From> {
    String serialize(From value);

    From deserialize(String serialized);
}
