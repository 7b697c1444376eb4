/*
 * Downloads a dictionary as numbered archive parts plus a final zip from a versioned URL
 * directory, shows progress in a dialog, then unzips the archive and reopens the word database.
 * start prepares the dialog and launches a DownloadFileAsync on the thread pool. That task is kept
 * in the static field task, so the static resetOptions and publishProgress hooks used while
 * unzipping drive the same dialog. The background loop and onProgressUpdate share the fields
 * total, speed, speedWasChanged and the current URL and file name. A file that fails is retried,
 * but a missing file stops the whole download at once.
 */
package com.valdelio.service;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.widget.Button;

import com.valdelio.dao.UtilDao;
import com.valdelio.firebase.FireBaseAnalitic;
import com.valdelio.util.Alerts;
import com.valdelio.util.LvZip;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;

public class FileDownloader {

    static Boolean HAS_ENOUGH_SPACE = false;
    /**
     * Number of archive parts, read from the settings on every start.
     */
    static int dictNameMaxNumber;
    /**
     * Last shown rate in Mbit/s, kept to three decimals.
     */
    private double speed;
    /**
     * Tells onProgressUpdate to replace the dialog message with progressBarMessage.
     */
    private boolean speedWasChanged;
    /**
     * Bytes counted so far, used as the numerator of the progress percentage.
     */
    private long total;

    private ProgressDialog mProgressDialog;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /** A part that fails for any reason but a 404 is fetched at most this often, this many ms apart. */
    private static final int DOWNLOAD_TRIES = 3;
    private static final long RETRY_DELAY = 1000;

    private String workingUrlDir = null;
    private String workingFileUrl = null;
    private String downloadFileName;
    private boolean forceDownload;
    private Button startBtn;
    /**
     * Static so the static hooks reach the running task; it is null before the first start and
     * after a successful run.
     */
    private static DownloadFileAsync task;

    /**
     * Does nothing when no download task exists.
     */
    public static void resetOptions(long newLength) {
        if (task == null) {
            return;
        }
        task.resetOptions(newLength);
    }

    public static void publishProgress(int progress) {
        if (task == null) {
            return;
        }
        task.publishProgress(progress);
    }

    /**
     * Returns the static task, which keeps its earlier value if setup throws before a new task is
     * created.
     */
    public AsyncTask start(boolean forceDownload) {
        this.forceDownload = forceDownload;
        total = 0;
        startDownload();
        return task;
    }

    private void startDownload() {

        try {
            FileDownloader.dictNameMaxNumber = SiteConst.getDictSettings().getDictNameMaxNumber();
            FileDownloader.HAS_ENOUGH_SPACE = null;
            // Builds the part directory as the base path plus the version plus a slash, e.g.
            // "base" and "7" give "base7/".
            this.workingUrlDir = SiteConst.getDictSettings().getDatabasePath1()
                    + SiteConst.getDictSettings().getDictVersion() + "/";

            mProgressDialog = new ProgressDialog(SiteConst.currentContext);
            mProgressDialog.setMessage("Downloading file..");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            task = new DownloadFileAsync();
            // Runs on the thread pool so it does not wait behind other AsyncTasks on the serial
            // executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            // Any setup failure switches the app to online mode and shows the message.
            SiteConst.setModeOnline();
        	Alerts.error(e.getLocalizedMessage());
        }
    }

    public class DownloadFileAsync extends AsyncTask<String, String, String> {

        long startTime;
        String progressBarMessage;

        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();
            // A null result means success; the empty string returned for a failed file is non-null
            // and still reaches Alerts.error.
            if (result != null)
                Alerts.error(result);
        }

        /**
         * Starts the unzip phase by zeroing total, so percentages restart against the unzipped
         * size, and flags the message so the next update shows it.
         */
        public void resetOptions(long newLength) {
            total = 0;
            speedWasChanged = true;
            progressBarMessage = "Unziping...";
        }

        public void publishProgress(int newProgress) {
            total += newProgress;
            // Converts bytes to a percentage of the unzipped size, e.g. 50 of 200 gives "25", and
            // hands it to the String overload of publishProgress.
            publishProgress("" + (int) ((total * 100) / SiteConst.getDictSettings().getDictSizeUnzipAppropriated()));
        }

        @Override
        protected String doInBackground(String... aurl) {
            // Bytes from parts that finished; a retry rolls total back to this so a failed
            // attempt's bytes are not counted twice.
            long _total = 0;
            try {
                FireBaseAnalitic.logEvent("file_load__start", new Date().toString());
                startTime = System.currentTimeMillis();
                for (int i = 1; i <= FileDownloader.dictNameMaxNumber; i++) {
                    // %02d pads the part number to two digits, so part 3 is named valdelio.z03.
                    String downloadDbFileName = String.format("valdelio.z%02d",
                            i);
                    workingFileUrl = workingUrlDir + downloadDbFileName;
                    downloadFileName = UtilDao.getTempDbPath() + downloadDbFileName;
                    for (int tries = 1; ; tries++) {
                        // Code 1 keeps the new total, while -1 or a third failure returns "" and
                        // ends the download. Any other code rolls total back and waits RETRY_DELAY
                        // before trying again.
                        int code = dowloadSingleFile();
                        if (code == 1) {
                            _total = total;
                            break;
                        } else if (code == -1 || tries == DOWNLOAD_TRIES) {
                            return "";
                        }
                        total = _total;
                        Thread.sleep(RETRY_DELAY);
                    }
                }
                // The final zip is named after the dictionary and goes through the same retry
                // rules, without rolling total back between tries.
                String downloadDbFileName = SiteConst.getDictSettings().getDictName() + ".zip";
                workingFileUrl = workingUrlDir + downloadDbFileName;
                downloadFileName = UtilDao.getTempDbPath() + downloadDbFileName;
                for (int tries = 1; ; tries++) {
                    int code = dowloadSingleFile();
                    if (code == 1) {
                        break;
                    } else if (code == -1 || tries == DOWNLOAD_TRIES) {
                        return "";
                    }
                    Thread.sleep(RETRY_DELAY);
                }
                // Puts total back to the sum of the parts, dropping the zip's bytes before
                // unzipping.
                total = _total;

                FireBaseAnalitic.logEvent("file_load_end", new Date().toString());
                FireBaseAnalitic.logEvent("file_unzip__start", new Date().toString());

                boolean updated = LvZip.unzipWoringDbFile(downloadDbFileName);
                if (updated) {
                    // When the unzip reports an update, the old helper is dropped so openWordDb
                    // builds one over the new file.
                    SiteConst.dataBaseHelper = null;
                    SiteConst.openWordDb();
                }
                // Removes numbered parts from the database directory; with dictNameMaxNumber 3 it
                // deletes valdelio.z01 and valdelio.z02.
                for (int i = 1; i < FileDownloader.dictNameMaxNumber; i++) {
                    String downloadFileNamePart = String.format("valdelio.z%02d",
                            i);

                    downloadFileName = UtilDao.getDbPath() + downloadFileNamePart;
                    File file = new File(downloadFileName);
                    file.delete();
                }
                if (SiteConst.isTablet()) {
                    SiteConst.currentContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }

                // The dictionary version is stored only after every step above has succeeded.
                SiteSharedStorage.setDictionaryVersion();
                FireBaseAnalitic.logEvent("file_unzip_end", new Date().toString());
                mProgressDialog.dismiss();
                SiteConst.initSpeech();
                // Clearing the static task makes the static hooks no-ops again.
                task = null;
            } catch (Exception e) {
                FireBaseAnalitic.logEvent("file_load_exception", e.getMessage());
                SiteConst.setModeOnline();
                // The message goes to onPostExecute, which shows it.
                return "Error: " + e.getMessage();
            }
            return null;
        }

        /**
         * @return 1 on success, -1 if the file was not found, 0 on any other error
         */
        private int dowloadSingleFile() throws IOException
        {
            InputStream input = null;
            OutputStream output = null;
            // returned when closing the streams fails
            int closeFailCode = 0;
            try {
                // Removes a file left over from an earlier attempt before writing.
                File f = new File(downloadFileName);
                if (f.exists()) {
                    f.delete();
                }

                URL url = new URL(workingFileUrl);
                URLConnection connection = url.openConnection();
                connection.connect();

                // download the file
                input = new BufferedInputStream(connection.getInputStream());
                output = new FileOutputStream(downloadFileName);

                // Reads up to 1,024,000 bytes at a time.
                byte data[] = new byte[1024000];
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Percentage of the expected download size, e.g. 30,000,000 of 120,000,000
                    // bytes gives "25".
                    publishProgress("" + (int) ((total * 100) / SiteConst.getDictSettings().getDictSizeAppropriated()));
                    output.write(data, 0, count);
                    long endTime = System.currentTimeMillis();
                    // Whole seconds since the download began, so the speed is an average over all
                    // parts so far.
                    long diffSeconds = (endTime - startTime) / 1000;
                    speedWasChanged = false;
                    if (diffSeconds > 0) {
                        long bytesPerSec = total / diffSeconds;
                        // Bytes per second become thousandths of Mbit/s: 10,485,760 bytes in 10 s
                        // is 1,048,576 B/s, which gives 8000 and a speed of 8.0.
                        long currentMPbs = bytesPerSec * 8 * 1000 / (1048576);//MPbs
                        // The message is rebuilt only when the rate changes at three-decimal
                        // precision.
                        if (currentMPbs != (long) (speed * 1000)) {
                            speed = (double) (currentMPbs) / 1000;
                            speedWasChanged = true;
                            progressBarMessage = "Downloading file... " + speed + "mps";
                        }
                    }
                }
                return 1;

            } catch (Exception e) {
            	SiteConst.setModeOnline();
                // A missing file returns -1, so the caller gives up without retrying.
                if(e instanceof FileNotFoundException){
                    FireBaseAnalitic.logEvent("file_load_exc_ERR_FNF", "file not found");
                    closeFailCode = -1;
                    return -1;
                }
                FireBaseAnalitic.logEvent("file_load_exc_ERR", e.getMessage());
                return 0;
            } finally {
                // When closing throws, this return replaces any earlier one, so the result becomes
                // 0, or -1 for a missing file, even after a complete read.
                try {
                    if (output != null) {
                        output.flush();
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e1) {
                    FireBaseAnalitic.logEvent("file_load_exc_ERR_close_conn", e1.getMessage());
                    return closeFailCode;
                }
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Parses the percentage string back to an int and changes the message only when a new
            // one is flagged.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
            if (speedWasChanged) {
                mProgressDialog.setMessage(progressBarMessage);
            }
        }
    }

}
