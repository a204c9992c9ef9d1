/*
 * Abstract base that requires each model to report an integer id through getModelId.
 */
package com.j.everydaypodcast.data.model;

public abstract class BaseModel {
    public abstract int getModelId();
}
