package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewLogManagerTest {

    @Test
    public void startsOnAnEmptyLogUnderTheBaseDirectory() throws Exception {
        File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        // Set before getInstance, since the log file is created under this directory at
        // construction.
        StorageUtil.setFilesDir(filesDir);

        // A period of 0 would make Timer.schedule throw, so this also shows the 20 s fallback.
        ViewLogManager log = ViewLogManager.getInstance("https://example.invalid/viewlog", 0);

        // The log file exists as soon as the manager is made, even before any entry.
        assertTrue(new File(filesDir, "WebApiManager/viewlog/viewlog.log").isFile());
        // The timer has no getter, so it is read by reflection.
        Field timer = ViewLogManager.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertNotNull(timer.get(log));
        // An empty log has a clear last entry and no matches for any date.
        assertTrue(log.isLastEntryClear(new Date(), "zone1"));
        assertEquals(0, log.countMatching(new Date(0), "zone1"));
    }
}
