/*
 * Abstract Adapter with no members; here Episode is a type parameter, not a class.
 */
package com.cydavia.module.rssparser.adapter;

public abstract class EpisodeAdapter<T, Episode> implements Adapter<T, Episode> {

}
