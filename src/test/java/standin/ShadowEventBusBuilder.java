package standin;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric builds the Application once per test in one JVM, a device once per process: the default bus
 * that ClientApplication installs in its constructor is replaced instead of refused the second time.
 */
@Implements(EventBusBuilder.class)
public class ShadowEventBusBuilder {
    @RealObject
    private EventBusBuilder builder;

    @Implementation
    protected EventBus installDefaultEventBus() {
        EventBus bus = builder.build();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", bus);
        return bus;
    }
}
