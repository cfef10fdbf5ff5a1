/*
 * Holds one object and returns it from get(), and offers static helpers that build a
 * SessionFactory and hand out the shared DummyDrmSessionManager.
 */
package app.drm.events;

import media.SourceInfo;

import config.Config;

import limits.Limiter;

import inject.Supplier;

import java.util.HashMap;

public final class ObjectHolder implements Supplier {

    public final Object value;

    public ObjectHolder(Object instance)
    {
        this.value = instance;
    }

    /**
     * Unlike the constructor, rejects null with a NullPointerException.
     */
    public static ObjectHolder of(Object instance)
    {
        if (instance == null) {
            throw new NullPointerException("instance cannot be null");
        }

        return new ObjectHolder(instance);
    }

    public ObjectHolder()
    {
        // A fresh Object, distinct from every other holder's value.
        this.value = new Object();
    }

    public static SessionFactory create(Config config)
    {
        config.getClass();
        // The config is null-checked, then given a new Limiter(22) and an empty HashMap.
        return new SessionFactory(config, new Limiter(22), new HashMap());
    }

    public DrmSessionManager getCredentials(SourceInfo sourceInfo)
    {
        sourceInfo.configuration.getClass();
        // Returns the same shared instance for every source once the configuration passes its null
        // check.
        return DrmSessionManager.DUMMY;
    }

    @Override
    public Object get()
    {
        return value;
    }
}
