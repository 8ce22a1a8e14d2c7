package standin;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;
import lime.taxi.key.lib.ngui.ClientApplication;

/**
 * The app as Robolectric starts it for each test. Robolectric makes a new Application for every test
 * in one JVM, while the app installs its default event bus once per process (in ClientApplication's
 * constructor), so the bus of the test before is dropped first.
 */
public class TestClientApplication extends ClientApplication {
    public TestClientApplication() {
        this(dropDefaultEventBus());
    }

    private TestClientApplication(Void unused) {
        super();
    }

    private static Void dropDefaultEventBus() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
