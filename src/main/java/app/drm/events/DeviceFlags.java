/*
 * Holds one flag, computed once at class load, true only for an Amazon device whose model is AFTM
 * or AFTB.
 */
package app.drm.events;

import util.Util;

import data.DataSource;

public abstract class DeviceFlags implements DataSource {
    public static final boolean IS_AMAZON_FIRE_TV =
        "Amazon".equals(Util.manufacturer)
            && ("AFTM".equals(Util.model) || "AFTB".equals(Util.model));
}
