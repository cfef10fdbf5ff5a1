/*
 * Checks three things: the static device flag, the fallback session manager returned for a source
 * configuration, and the factory built from a Config. The manager must be the shared DUMMY
 * instance. Clear formats get crypto type 0 and no session. Protected formats get type 1 and a
 * session whose error carries code 6001 with an UnsupportedDrmException cause.
 */
package app.drm.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import config.Config;
import java.util.UUID;
import media.Format;
import media.SourceInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

// Its own instrumentation config gives this class a fresh sandbox, so DeviceFlags and Util load
// here for the first time and read the Build values set below.
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "util")
public class DrmSessionManagerTest {
    @Test
    public void fireTvFlagFollowsBuildManufacturerAndModel() {
        // Both values are set before the next line, which is the first read of DeviceFlags in this
        // sandbox.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("AFTM");
        assertTrue(DeviceFlags.IS_AMAZON_FIRE_TV);
    }

    @Test
    public void credentialsGiveDummyManagerWithErrorSessionForProtectedContent() {
        DrmSessionManager manager = new ObjectHolder().getCredentials(new SourceInfo(new Object()));
        assertSame(DrmSessionManager.DUMMY, manager);

        Format clear = new Format(null);
        assertEquals(0, manager.getCryptoType(clear));
        assertNull(manager.acquireSession(null, clear));

        Format protectedFormat = new Format(new Object());
        assertEquals(1, manager.getCryptoType(protectedFormat));
        InstallerResultHandler session = manager.acquireSession(null, protectedFormat);
        assertEquals(6001, session.getError().errorCode);
        assertTrue(session.getError().getCause() instanceof UnsupportedDrmException);
        assertEquals(new UUID(0L, 0L), session.getSessionId());
        assertEquals(1, session.getVersion());
        // The error session rejects any token; "any" is only a sample.
        assertFalse(session.isValid("any"));

        // A null configuration fails with NullPointerException at the getCredentials call itself.
        assertThrows(NullPointerException.class, () -> new ObjectHolder().getCredentials(new SourceInfo(null)));
    }

    @Test
    public void createGivesFactoryForConfig() {
        Config config = new Config();
        SessionFactory factory = ObjectHolder.create(config);
        assertSame(config, factory.config);
        assertEquals(22, factory.limiter.limit);
        // A null Config fails at once rather than yielding a factory with a null field.
        assertThrows(NullPointerException.class, () -> ObjectHolder.create(null));
    }
}
