package ads;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/*
*
* Class to manage the view log file on disk.
*
* Only one of these is present at any time.
*/
public class ViewLogManager {

    /**
     * This is a fixed path under the base directory. The fileName field is not used to build it.
     */
    private static String viewLogPath = StorageUtil.getBaseDirectory() + "/WebApiManager/viewlog/viewlog.log";

    /**
     * Private constructor, use static getInstance
     */
    private ViewLogManager(){
    }

    private static ViewLogManager instance = null;


    /**
     * Gets viewLogManager instance
     */
    public static synchronized ViewLogManager getInstance(String delUrl,int delSeconds){
        // Only the first call's delUrl and delSeconds take effect. Later arguments are ignored
        // once the instance exists.
        if(instance == null){
            instance = new ViewLogManager();
            instance.ensureStarted(delUrl,delSeconds);
        }
        return instance;
    }

    //Name of this viewlog
    private String fileName = "viewlog.log";

    //Arraylist of entries read from disk
    private ArrayList entries = new ArrayList();

    //Timer running the flush task
    private Timer timer;
    private TimerTask flushTask;

    //Indicates whether flushing is enabled
    private boolean enabled = true;

    /**
     * Creates the periodic flush task
     */
    private void createFlushTask(final String delUrl){
        flushTask = new TimerTask(){
            @Override
            public synchronized void run()  {
                // The timer thread only hands work to the executor, so a slow flush never delays
                // the timer.
                ThreadPool.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if(!entries.isEmpty() && !AppSettings.getSettingValue().equals("") && enabled) {
                            android.support.v4.media.session.b_2.a(entries.get(entries.size() - 1));
                            throw null;
                        }
                    }
                });
            }
        };
    }


    /**
     * Read entries from disk
     */
    private synchronized ArrayList readEntries(){

        // A missing, empty or unreadable file yields an empty list, because every exception is
        // swallowed.
        ArrayList entries  = new ArrayList();

        try(FileInputStream fileIn = new FileInputStream(new File(viewLogPath));
            ObjectInputStream objectIn = new ObjectInputStream(fileIn)){
            entries = (ArrayList) objectIn.readObject();
        }catch(Exception e){
            //Failed, ignore
        }

        return entries;
    }

    /**
     * Starts the viewlog manager if it has not been started yet
     */
    private synchronized void ensureStarted(String delUrl,int delSeconds){

        if(timer == null){
            File file = new File(viewLogPath);
            // An empty file is created on first start, so the first read throws and gives an empty
            // list.
            if(!file.exists()){
                try {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }catch(Exception e){
                    //Ignore
                }
            }
            instance.startTimer(delUrl,delSeconds);
        }
    }

    /**
     * Starts the timer.
     */
    private void startTimer(String delUrl,int delSeconds){
        entries = readEntries();
        timer = new Timer();

        createFlushTask(delUrl);

        // Zero or negative intervals fall back to 20 seconds, so 0 becomes a 20000 ms period.
        if(delSeconds < 1){
            delSeconds = 20;
        }

        // A delay of 0 makes the first flush run immediately after start.
        timer.schedule(flushTask,0,delSeconds * 1000);

    }


    /**
     * Checks the last entry against the given date and zoneId
     */
    public synchronized boolean isLastEntryClear(Date date, String zoneId){
        // With no entries, last is -1 and the method returns true.
        int last = entries.size()-1;

        if(last >= 0){
            android.support.v4.media.session.b_2.a(entries.get(last));
            throw null;
        }

        return true;
    }

    /**
     * Counts the entries matching the given date and zoneId
     */
    public synchronized int countMatching(Date startDate, String zoneId){
        Iterator it = entries.iterator();

        // An empty list returns 0.
        if(it.hasNext()){
            android.support.v4.media.session.b_2.a(it.next());
            throw null;
        }

        return 0;
    }



}
