package app.event.queue;

import util.Logger;

/**
 * Queued by the OtMessageStore constructor: opens the database and sets the empty flag from the
 * row count.
 */
class StoreInitTask implements Runnable {

    final OtMessageStore store;

    StoreInitTask(OtMessageStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        try {
            // Opens or creates the database before the rows are counted.
            store.dbHelper.getWritableDatabase();
            store.setEmpty(store.getCount() == 0);
        } catch (Exception e) {
            Logger.error("MessageOTManager", "init exception: ", e);
        }
    }
}
