package app.event.queue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import bean.EventBean;
import crypto.CipherUtils;
import crypto.KeyProvider;
import crypto.KeyUtils;
import event.TrackEvent;
import upload.UploadBatch;
import util.ContextHolder;
import util.Logger;
import util.SerializeUtils;
import util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily created singleton over one SQLite table, "othbpubsub". Writes and deletes lock on
 * dbHelper; the empty flag is kept separately so callers can check for pending rows without
 * querying.
 */
public class OtMessageStore {


    private static volatile OtMessageStore instance = null;

    private static volatile boolean empty;

    private static volatile int encryptionMode = 1;

    public static String decrypt(byte[] data) {

        return new String(CipherUtils.decrypt(data, KeyUtils.buildKey(KeyProvider.getSeed(), true).getBytes()));
    }

    public static OtMessageStore getInstance() {
        if (instance == null)
            ensureInstance();
        return instance;
    }

    // 加密方法
    public static byte[] encrypt(String message) {
        String key = KeyUtils.buildKey(KeyProvider.getSeed(), true);
        return CipherUtils.encrypt(message.getBytes(), key.getBytes());
    }

    public static void ensureInstance() {
        if (instance == null)
            synchronized (OtMessageStore.class) {
                if (instance == null) {
                    instance = new OtMessageStore();
                }
            }
    }

    DatabaseHelper dbHelper;

    private static final int MAX_LOAD_SIZE = 1000;
    /**
     * Size cap in characters of decrypted data per loaded batch, 1024000, roughly 1000K.
     */
    private final static int MAX_LOAD_LENGTH = 1024000;//最长存储1000k

    private OtMessageStore() {
        Context context = ContextHolder.getContext();
        dbHelper = new DatabaseHelper(context);
        initAsync();
    }

    final boolean insertEvent(String projectId, String topic, TrackEvent data, Map attributes) {
        try {
            synchronized (dbHelper) {
                if (data == null || !data.isValid() || TextUtils.isEmpty(projectId) || TextUtils.isEmpty(topic)) {
                    // When data is null this log line throws on getEventName; the outer catch
                    // turns that into a false return.
                    Logger.info("MessageOTManager", "addEventToDatabase message is inValid. topic:" + topic + ", data EventName:" + data.getEventName());
                    return false;
                }
                byte[] encryptedData = encrypt(data.getContent().toString());
                // Encrypted payloads over 512000 bytes are dropped rather than stored, which keeps
                // single rows well under the cursor blob limit that loadBatch guards against.
                if (encryptedData.length > 512000) {
                    Logger.warn("MessageOTManager", "Too large data, discard ***");
                    return false;
                }
                final SQLiteDatabase db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("appid", data.getAppId());
                cv.put("package", data.getPackageName());
                cv.put("event_name", data.getEventName());
                cv.put("projectid", projectId);
                cv.put("topic", topic);
                cv.put("attribute", SerializeUtils.serialize(attributes));
                // The stored flag is the class-wide encryptionMode, not a per-event value.
                cv.put("gzipandencrypt", encryptionMode);
                cv.put("timestamp", System.currentTimeMillis());
                cv.put("data", encryptedData);
                cv.put("priority", data.getPriority());
                long row = db.insert("othbpubsub", null, cv);
                Logger.debug("MessageOTManager", "DB-Thread: addOTMessageToDatabase , row=" + row);
                if (row != -1) {
                    if (Logger.debugEnabled) {
                        Logger.debug("MessageOTManager", "添加后，DB 中事件个数为 " + getCount());
                    }
                    // Cleared only after a successful insert; a -1 row id leaves the flag as it
                    // was.
                    setEmpty(false);
                }
                return row != -1;
            }
        } catch (Exception e) {
            Logger.error("MessageOTManager", "addEvent exception: ", e);
        }
        return false;
    }

    private void clearTable() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("othbpubsub", null, null);
            setEmpty(true);
            Logger.debug("MessageOTManager", "delete table othbpubsub");
        } catch (Exception e) {
            Logger.warn("MessageOTManager", "delete table error: " + e.getMessage());
        }
    }

    public int deleteByIds(List<EventBean> events) {
        synchronized (dbHelper) {
            if (events == null || events.size() == 0) {
                return 0;
            }
            try {
                final SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Capacity guess: first id's digit count plus one comma, times the id count, plus
                // room for "_id in ()". Example: 3 ids of 4 digits give 5*3+16 = 31.
                StringBuilder sb = new StringBuilder(((Long.toString(events.get(0).getId())).length() + 1) * events.size() + 16);
                // Ids are longs joined straight into the clause, so no quoting is needed; the
                // empty list has already returned 0, so "in ()" never occurs.
                sb.append("_id").append(" in (").append(events.get(0).getId());
                for (int i = 1, len = events.size(); i < len; i++) {
                    sb.append(",").append(events.get(i).getId());
                }
                sb.append(")");
                int result = db.delete("othbpubsub", sb.toString(), null);
                Logger.debug("MessageOTManager", "*** *** deleted events count " + result);
                long remaining = getInstance().getCount();
                // The flag is recomputed from the real row count, since other rows may remain or
                // have been added.
                setEmpty(remaining == 0);
                Logger.debug("MessageOTManager", "after delete DB record remains=" + remaining);
                return result;
            } catch (Exception e) {
                Logger.warn("MessageOTManager", "e=" + e);

            }
            return 0;
        }
    }

    /**
     * Returns up to MAX_LOAD_SIZE rows in priority-then-insertion order, or null when nothing
     * qualifies. Lower numbers load first; if the lowest stored priority is above the requested
     * one, nothing is loaded.
     */
    public UploadBatch loadBatch(int priority) {

        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("othbpubsub", null, null, null, null, null, "priority ASC, _id ASC");
            int idIndex = cursor.getColumnIndex("_id");
            int appIdIndex = cursor.getColumnIndex("appid");
            int projectIdIndex = cursor.getColumnIndex("projectid");
            int topicIndex = cursor.getColumnIndex("topic");
            int dataIndex = cursor.getColumnIndex("data");
            int attributeIndex = cursor.getColumnIndex("attribute");
            int gzipAndEncryptIndex = cursor.getColumnIndex("gzipandencrypt");
            int timestampIndex = cursor.getColumnIndex("timestamp");
            int priorityIndex = cursor.getColumnIndex("priority");

            List<EventBean> list = new ArrayList<>();
            int len = 0;
            int count = 0;
            List<Long> ids = new ArrayList<>();
            String projectId;
            String topic;
            int gzipAndEncrypt;
            byte[] data;
            byte[] attributeBytes;
            long timestamp;
            boolean firstRecord = true;
            boolean hasMore = false;
            long id;

            while (cursor.moveToNext()) {
                id = cursor.getLong(idIndex);
                projectId = cursor.getString(projectIdIndex);
                topic = cursor.getString(topicIndex);
                attributeBytes = cursor.getBlob(attributeIndex);
                gzipAndEncrypt = cursor.getInt(gzipAndEncryptIndex);
                data = cursor.getBlob(dataIndex);
                timestamp = cursor.getLong(timestampIndex);

                // 首条记录的 priority 大于请求的 priority 时，不加载
                if (firstRecord) {
                    int firstRecordPriority = cursor.getInt(priorityIndex);
                    if (firstRecordPriority > priority) {
                        Logger.debug("MessageOTManager", "No records of priority[" + priority + "], first record priority=" + firstRecordPriority);
                        return null;
                    }
                    firstRecord = false;
                }

                String dataString = null;
                if (data != null) {
                    dataString = decrypt(data);
                }
                // decode event attributes
                Object object = SerializeUtils.deserialize(attributeBytes);
                Map attributes = null;
                // A non-Map result leaves attributes null, while a missing blob becomes an empty
                // map.
                if (object != null && object instanceof Map) {
                    attributes = (Map) object;
                } else if (object == null) {
                    attributes = new HashMap();
                }
                // construct EventBean
                try {
                    EventBean event = new EventBean(id, projectId, topic, dataString, attributes, gzipAndEncrypt, timestamp);
                    list.add(event);
                    ids.add(id);
                    count++;
                } catch (Exception e) {
                    Logger.error("MessageOTManager", "*** error ***", e);
                }
                // Counted even when EventBean construction failed, so a bad row still uses up
                // batch size; a row with null data throws here and ends the load through the outer
                // catch.
                len += dataString.length();
                if (list.size() >= MAX_LOAD_SIZE) {
                    break;
                }
                // Stops after the row that crosses the limit, so a batch can go past
                // MAX_LOAD_LENGTH by one row's length.
                if (len >= MAX_LOAD_LENGTH) {
                    Logger.debug("MessageOTManager", "reached max len: " + len);
                    break;
                }
            }
            if (ids.size() > 0) {
                // After a break the cursor still sits on the last loaded row, so it moves on to the
                // next one to read its priority.
                if (cursor.isAfterLast()) {
                    Logger.debug("MessageOTManager", "cursor isAfterLast");
                } else if (cursor.moveToNext()) {
                    int nextPriority = cursor.getInt(priorityIndex);
                    if (nextPriority <= priority) {
                        // hasMore is true when the next row has a priority within the requested
                        // level.
                        hasMore = true;
                    }
                }
                return new UploadBatch(list, count, ids, hasMore);
            }

        } catch (SQLiteBlobTooBigException e) {
            Logger.error("MessageOTManager", "blob too big ***", e);
            // A row too large for the cursor would block every later load, so the whole table is
            // wiped.
            clearTable();
        } catch (Exception e) {
            Logger.exception("MessageOTManager", "", e);
        } finally {
            if (cursor != null)
                try {
                    cursor.close();
                } catch (Exception e) {
                }
        }
        return null;
    }

    /**
     * Only queues the insert; the actual write happens on TaskExecutor.
     */
    public synchronized void addMessage(String projectId, String topic, TrackEvent data, Map attributes) {
        AddOtMessageTask task = new AddOtMessageTask(this, attributes, projectId, topic, data);
        TaskExecutor.execute(task);
    }

    public synchronized void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public int deleteExpired(List<EventBean> events) {
        synchronized (dbHelper) {
            if (events == null || events.size() == 0) {
                return 0;
            }
            try {
                final SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Capacity is estimated as in deleteByIds, from the first id and the full list,
                // even though only expired ids get added.
                StringBuilder sb = new StringBuilder(((Long.toString(events.get(0).getId())).length() + 1) * events.size() + 16);
                sb.append("_id").append(" in (");
                boolean appended = false;
                for (int i = 0, len = events.size(); i < len; i++) {
                    // An event counts as expired once its timestamp is older than 24 hours
                    // (86400000 ms).
                    if (TimeUtils.isExpired(events.get(i).getTimestamp(), 1000 * 60 * 60 * 24)) {
                        // 已有 id 时先加分隔符
                        if (appended) {
                            sb.append(",");
                        }
                        sb.append(events.get(i).getId());
                        appended = true;
                    }
                }
                sb.append(")");

                // Returns before deleting when no id qualified, since "_id in ()" would be an
                // empty list.
                if (!appended) {
                    return 0;
                } else {
                    Logger.debug("MessageOTManager", "*** *** deleted events sb id " + sb.toString());

                }
                int result = db.delete("othbpubsub", sb.toString(), null);
                Logger.debug("MessageOTManager", "*** *** deleted events count " + result);
                long remaining = getInstance().getCount();
                setEmpty(remaining == 0);
                Logger.debug("MessageOTManager", "after delete DB record remains=" + remaining);
                return result;
            } catch (Exception e) {
                Logger.warn("MessageOTManager", "e=" + e);
            }
            return 0;
        }
    }

    public synchronized boolean isEmpty() {
        return empty;
    }

    public long getCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), "othbpubsub");
    }

    /**
     * Schema version 1 and onUpgrade does nothing, so a version bump keeps the old table as it is.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, "othbpubsub.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE othbpubsub " +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "appid TEXT," +
                    "package TEXT," +
                    "event_name TEXT," +
                    "projectid TEXT," +
                    "topic TEXT," +
                    "data BLOB," +
                    "attribute BLOB," +
                    "gzipandencrypt INTEGER," +
                    "priority INTEGER," +
                    "timestamp INTEGER)");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }


    /**
     * Setup is handed to TaskExecutor so the constructor does not block on it.
     */
    public void initAsync() {
        TaskExecutor.execute(new StoreInitTask(this));
    }


}
