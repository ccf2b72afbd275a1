package app.event.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import bean.EventBean;
import event.TrackEvent;
import upload.UploadBatch;
import upload.UploadManager;
import util.ContextHolder;
import util.SerializeUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class OtMessageStoreTest {

    private OtMessageStore store;

    @Before
    public void setUp() throws Exception {
        // Each test has a fresh app and data directory, so the singleton is made again over it.
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        Field instance = OtMessageStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The singleton is cleared by reflection so that getInstance builds it over this test's
        // context.
        instance.set(null, null);
        store = OtMessageStore.getInstance();
        // Waits for the work the new store queued before the test starts.
        drain();
    }

    private static void drain() throws InterruptedException {
        // Assumes TaskExecutor runs tasks in order, so once this task runs all earlier ones have.
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        // The time limit fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static TrackEvent event(String name, String content, int priority) {
        // A lower priority number is more urgent.
        return new TrackEvent("app1", "com.example.app", name, content, priority);
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void addMessageStoresTheEventEncryptedWithItsRegion() throws Exception {
        // The de-rDE locale gives region DE, which is in EU_REGIONS, so area EU is stored.
        store.addMessage("project1", "topic1", event("click", "{\"x\":1}", 2), new HashMap<>());
        drain();

        SQLiteDatabase db = store.dbHelper.getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT data, attribute FROM othbpubsub", null)) {
            assertTrue(c.moveToFirst());
            byte[] data = c.getBlob(0);
            // The stored bytes differ from the plain content, and decrypt gives it back.
            assertFalse(Arrays.equals("{\"x\":1}".getBytes(), data));
            assertEquals("{\"x\":1}", OtMessageStore.decrypt(data));
            Map attributes = (Map) SerializeUtils.deserialize(c.getBlob(1));
            assertEquals("DE", attributes.get("region"));
            assertEquals("EU", attributes.get("area"));
        }
        // The UploadManager singleton keeps the lowest priority across tests, hence <= rather than
        // ==.
        assertTrue(UploadManager.getInstance().getUrgentPriority() <= 2);

        char[] big = new char[600000];
        Arrays.fill(big, 'a');
        // An empty event name, an empty topic and a 600000-character content are each refused, and
        // the count stays 1.
        assertFalse(store.insertEvent("project1", "topic1", event("", "{}", 1), null));
        assertFalse(store.insertEvent("project1", "", event("click", "{}", 1), null));
        assertFalse(store.insertEvent("project1", "topic1", event("click", new String(big), 1), null));
        assertEquals(1, store.getCount());
    }

    @Test
    public void loadBatchHandsOverInPriorityOrderAndDeleteByIdsRemovesTheRows() throws Exception {
        assertTrue(store.isEmpty());
        store.addMessage("project1", "topic1", event("b", "second", 2), new HashMap<>());
        store.addMessage("project1", "topic1", event("a", "first", 1), new HashMap<>());
        // A null attribute map is accepted.
        store.addMessage("project1", "topic1", event("c", "third", 3), null);
        drain();
        assertFalse(store.isEmpty());

        // No event has priority 0, so loadBatch(0) gives null rather than an empty batch.
        assertNull(store.loadBatch(0));
        UploadBatch batch = store.loadBatch(3);
        List<EventBean> events = batch.getEvents();
        assertEquals(3, events.size());
        // Ordered by priority, not by insertion: "first" was added second.
        assertEquals("first", events.get(0).getData());
        assertEquals("second", events.get(1).getData());
        assertEquals("third", events.get(2).getData());
        // The default test locale is en-US. US is not an EU code, so no area is stored.
        assertEquals("US", events.get(0).getAttributes().get("region"));
        assertNull(events.get(0).getAttributes().get("area"));
        assertFalse(hasMore(batch));

        // deleteByIds returns the number of rows it removed.
        assertEquals(2, store.deleteByIds(events.subList(0, 2)));
        assertFalse(store.isEmpty());
        assertEquals(1, store.deleteByIds(events.subList(2, 3)));
        assertTrue(store.isEmpty());
        assertEquals(0, store.getCount());

        // Three rows of 400000 characters pass the size limit, so the fourth is left for the next batch.
        char[] big = new char[400000];
        Arrays.fill(big, 'a');
        for (int i = 0; i < 4; i++) {
            assertTrue(store.insertEvent("project1", "topic1", event("big", new String(big), 1), null));
        }
        batch = store.loadBatch(1);
        assertEquals(3, batch.getEvents().size());
        assertTrue(hasMore(batch));
    }

    private static boolean hasMore(UploadBatch batch) throws Exception {
        // hasMore has no getter, so it is read by reflection.
        Field hasMore = UploadBatch.class.getDeclaredField("hasMore");
        hasMore.setAccessible(true);
        return hasMore.getBoolean(batch);
    }

    @Test
    public void deleteExpiredRemovesOnlyEventsOlderThanADay() throws Exception {
        assertTrue(store.insertEvent("project1", "topic1", event("old", "old", 1), null));
        assertTrue(store.insertEvent("project1", "topic1", event("new", "new", 1), null));
        // Moves "old" back 25 hours, past the one-day limit. "new" keeps its insert time.
        store.dbHelper.getWritableDatabase().execSQL("UPDATE othbpubsub SET timestamp = ? WHERE event_name = 'old'",
                new Object[] {System.currentTimeMillis() - 25 * 60 * 60 * 1000L});

        // Only the events passed in are checked, and the number removed is returned.
        assertEquals(1, store.deleteExpired(store.loadBatch(1).getEvents()));
        List<EventBean> left = store.loadBatch(1).getEvents();
        assertEquals(1, left.size());
        assertEquals("new", left.get(0).getData());
    }

    @Test
    public void addTrackMessageStoresTheEventNameWithItsRegion() throws Exception {
        MessageManager.getInstance().addTrackMessage("project1", "topic1", "open", new HashMap<>(), true);
        drain();

        // loadBatch(0) finds the track message, unlike the priority 1 to 3 events in the test
        // above.
        List<EventBean> events = store.loadBatch(0).getEvents();
        assertEquals(1, events.size());
        assertEquals("open", events.get(0).getData());
        assertEquals("US", events.get(0).getAttributes().get("region"));
        // A track message sets the plain message flag, not the ot one.
        assertTrue(UploadManager.getInstance().isMessageWaiting());
    }
}
