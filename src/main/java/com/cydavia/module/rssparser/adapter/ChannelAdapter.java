/*
 * Abstract Adapter with no members; here Channel is a type parameter, not a class.
 */
package com.cydavia.module.rssparser.adapter;

public abstract class ChannelAdapter<T, Channel> implements Adapter<T, Channel> {

}
