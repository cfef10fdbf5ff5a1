/*
 * Immutable bundle of a config, a limiter and a raw HashMap; each field is fixed at construction
 * and publicly readable.
 */
package app.drm.events;

import config.Config;

import limits.Limiter;

import java.util.HashMap;

public final class SessionFactory {
    public final Config config;
    public final Limiter limiter;
    public final HashMap map;

    public SessionFactory(Config config, Limiter limiter, HashMap map) {
        this.config = config;
        this.limiter = limiter;
        this.map = map;
    }
}
