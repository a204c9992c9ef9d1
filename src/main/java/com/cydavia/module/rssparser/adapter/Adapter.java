/*
 * Converts items of type M into type T, one at a time or as a whole list.
 */
package com.cydavia.module.rssparser.adapter;

import java.util.List;

public interface Adapter<T, M> {
    T transform(M item);
    List<T> transform(List<M> items);
}
