/*
 * Picks the cloud factory only when the argument's toString() is exactly "cloud", matched
 * case-sensitively; anything else, such as "Cloud", gives the local factory, and a null argument
 * throws NullPointerException.
 */
package com.j.everydaypodcast.data.repository.factory;

public class DataStoreFactory {

    public static final String FACTORY_CLOUD = "cloud";
    public static final String FACTORY_LOCAL = "local";

    public static AbstractDataStoreFactory getFactory(Object object){
       return (object.toString().equals(FACTORY_CLOUD)) ?
                CloudDataStoreFactory.getInstance() : LocalDataStoreFactory.getInstance();

    }

}
