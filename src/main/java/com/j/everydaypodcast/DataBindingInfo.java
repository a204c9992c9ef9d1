/*
 * Empty class with no fields, constructors or methods.
 */
package com.j.everydaypodcast;

public class DataBindingInfo {
}
