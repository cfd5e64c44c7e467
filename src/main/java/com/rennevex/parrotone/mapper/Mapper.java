/*
 * One-way conversion from a value of type From to a value of type To.
 */
package com.rennevex.parrotone.mapper;

public interface Mapper<From, To> {
    To map(From value);
}
