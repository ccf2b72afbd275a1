import android.app.Application;

import ads.StorageUtil;
import ads.ViewLogManager;

import app.event.queue.MessageManager;
import app.event.queue.OtMessageStore;

import bean.EventBean;
import event.TrackEvent;
import util.ContextHolder;

import com.unity3d.ads.core.domain.InitializeBoldSDK;
import com.unity3d.ads.core.domain.Load;
import com.unity3d.services.core.di.ServiceKey;
import com.unity3d.services.core.di.ServiceProvider;
import com.unity3d.services.core.di.ServicesRegistry;
import com.unity3d.services.core.properties.ClientProperties;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A program's part for the three libraries, run under Robolectric: it queues events and reads them
 * back from the event queue, resolves services from the Unity DI registry and asks the view log,
 * printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class LibrariesExample {

    @Test
    public void eventQueue() throws Exception {
        // Must come before any message is queued: MessageManager.insertMessage reads the package
        // name from ContextHolder.
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        OtMessageStore store = OtMessageStore.getInstance();
        store.addMessage("project1", "ads", new TrackEvent("app1", "com.example.app", "impression", "{\"unit\":\"banner\"}", 1), new HashMap<>());
        store.addMessage("project1", "ads", new TrackEvent("app1", "com.example.app", "click", "{\"unit\":\"interstitial\"}", 2), new HashMap<>());
        // Stored on the same single queue thread, after the two rows above.
        MessageManager.getInstance().addTrackMessage("project1", "app", "app_open", new HashMap<>(), true);
        // The queue stores on its own thread; the example waits until the three rows are there.
        for (int i = 0; i < 1000 && store.getCount() < 3; i++) {
            // At most 1000 sleeps of 10 ms, about 10 s; after that the example goes on with
            // whatever rows exist.
            Thread.sleep(10);
        }

        // With the three rows stored, a batch of 2 reads two of them, and one is left after they
        // are deleted.
        List<EventBean> events = store.loadBatch(2).getEvents();
        for (EventBean event : events) {
            print("queue", "event " + event.getId() + ": " + event.getData() + " " + event.getAttributes());
        }
        print("queue", "deleted " + store.deleteByIds(events) + ", left " + store.getCount());
    }

    @Test
    public void unityServiceRegistry() throws Exception {
        // The application context is set before the registry is initialized.
        ClientProperties.INSTANCE.setApplicationContext(RuntimeEnvironment.getApplication());
        ServicesRegistry registry = ServiceProvider.INSTANCE.initialize();
        print("unity", builtFrom(registry.resolveService(new ServiceKey("", JvmClassMappingKt.getKotlinClass(Load.class)))));
        print("unity", builtFrom(registry.resolveService(new ServiceKey("", JvmClassMappingKt.getKotlinClass(InitializeBoldSDK.class)))));
        // A name nothing was registered under is expected to fail with IllegalStateException; any
        // other exception ends the test.
        try {
            registry.resolveService(new ServiceKey("nothing", JvmClassMappingKt.getKotlinClass(Load.class)));
        } catch (IllegalStateException e) {
            print("unity", e.getMessage());
        }
    }

    @Test
    public void viewLog() {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before the first ViewLogManager.getInstance, since the log path is fixed when
        // that class loads.
        StorageUtil.setFilesDir(app.getFilesDir());
        ViewLogManager viewLog = ViewLogManager.getInstance("https://ads.example/viewlog", 60);
        print("viewlog", "isLastEntryClear " + viewLog.isLastEntryClear(new Date(), "zone1"));
        print("viewlog", "countMatching " + viewLog.countMatching(new Date(0), "zone1"));
    }

    /**
     * The service's class and the class of each service it was built from.
     */
    private static String builtFrom(Object service) throws IllegalAccessException {
        StringBuilder text = new StringBuilder(service.getClass().getSimpleName()).append(" built from");
        // Only fields declared on the service's own class are listed, not inherited ones.
        for (Field field : service.getClass().getDeclaredFields()) {
            field.setAccessible(true);
            // A null field value throws NullPointerException here.
            text.append(' ').append(field.getName()).append('=').append(field.get(service).getClass().getSimpleName());
        }
        return text.toString();
    }

    private static void print(String part, String line) {
        System.out.println("[LibrariesExample " + part + "] " + line);
    }
}
