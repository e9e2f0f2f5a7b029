/*
 * Buffers CSV log lines in memory and writes them on a background thread to timestamped files in a
 * log directory. addLogEntry appends lines under the buffer's lock, and saveLogFile hands the
 * current list to a SaveLogFileTask and puts an empty list in its place, so logging can go on
 * during the write. The task halves a target file that has grown too large, appends the entries,
 * prunes old files, clears the running-task marker and then posts the listener callback through
 * handler. Only one save task runs at a time, and the buffer object is the lock for its list and
 * for that marker.
 */
package com.ralrevio.common.log;

import android.os.Handler;
import android.util.Log;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class LogFileSaver
{
    
    /**
     * Called through handler once a save has finished, with the file that the entries were
     * appended to.
     */
    public interface SaveLogFileListener
    {
        void onSaveLogFileComplete(File path);
    }
    
    /**
     * Serves as the lock for its own fields, and saveTask stays non-null from the start of a write
     * until the writing thread clears it.
     */
    private static class LogBuffer
    {
        List<String> entries = new ArrayList<String>();
        
        SaveLogFileTask saveTask;
        
        /**
         * Entries whose level is below this value are dropped in addLogEntry.
         */
        int minLevel;
    }
    
    private Handler handler;
    
    private LogBuffer buffer;
    
    private File logDir;
    
    private String filePrefix;
    
    private SimpleDateFormat fileNameFormat;
    
    private int maxFileCount;
    
    private float maxFileSizeMb;
    
    /**
     * Removes log files dated in the future and old log files, keeping only the most recent logFileCount.
     * 
     * @param dir
     * @param filePrefix
     * @param logFileCount
     */
    static void purgeOldLogFiles(File dir, String filePrefix, int logFileCount)
    {
        // Any file modified after the current wall-clock time counts as dated in the future and is
        // removed before the count-based pruning.
        final long upTimeMinusFuture = System.currentTimeMillis();
        
        // Log and delete any files in the future
        
        for (File file : listLogFiles(dir, filePrefix))
        {
            if (file.lastModified() > upTimeMinusFuture)
            {
                if (file.delete())
                {
                    Log.w("LogFileSaver", "purgeOldLogFiles FUTURE delete OK " + file);
                }
                else
                {
                    Log.e("LogFileSaver", "purgeOldLogFiles FUTURE delete FAILED " + file);
                }
            }
        }
        
        // Delete all but the most recent logFileCount
        
        File[] files = listLogFiles(dir, filePrefix);
        
        // For example, 7 matching files with logFileCount 5 give deleteCount 2, so files[0] and
        // files[1] are deleted; if there are fewer files than the limit, the result is 0 and
        // nothing is deleted.
        final int deleteCount = Math.max(files.length - logFileCount, 0);
        
        Log.i("LogFileSaver", "purgeOldLogFiles deleting " + deleteCount + " of " + files.length + " files");
        
        for (int i = 0; i < deleteCount; ++i)
        {
            File file = files[i];
            if (file.delete())
            {
                Log.i("LogFileSaver", "purgeOldLogFiles delete OK " + file);
            }
            else
            {
                Log.e("LogFileSaver", "purgeOldLogFiles delete FAILED " + file);
            }
        }
    }
    
    /**
     * Returns only files whose names start with the prefix and end in .csv, sorted by path, or an
     * empty array when the directory cannot be listed.
     */
    static File[] listLogFiles(File dir, final String filePrefix)
    {
        File[] files = dir.listFiles(new FilenameFilter()
        {
            @Override
            public boolean accept(File dir, String filename)
            {
                return filename.startsWith(filePrefix) && filename.endsWith(".csv");
            }
        });
        
        if (files != null)
        {
            Arrays.sort(files); // oldest first
            return files;
        }
        
        return new File[0];
    }
    
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.getDefault());
    
    private File newLogFile()
    {
        TimeInstant now = TimeInstant.now();
        // Each save uses a new name, so saves whose timestamps format to the same name append to
        // one shared file.
        String fileNameDate = now.format(fileNameFormat);
        String fileName = filePrefix + "." + fileNameDate + ".csv";
        return new File(logDir, fileName);
    }
    
    void addLogEntry(int level, String category, String message)
    {
        synchronized (buffer)
        {
            if (level >= buffer.minLevel)
            {
                // The save runs while this lock is held, which works because the lock can be
                // re-entered by the same thread. If a save is already running, no new save starts
                // and the list keeps growing.
                if (buffer.entries.size() > 2000)
                {
                    // starting to get seriously big, will take forever to write to file
                    // purge the buffer
                    saveLogFile(null);
                }
                
                final String timestamp = timeFormat.format(new Date(System.currentTimeMillis()));
                
                // Each entry is one CSV row of quoted time, level, category and message.
                buffer.entries.add("\"" + timestamp + "\",\"" + level + "\",\"" + category + "\",\"" + message + "\"\n");
            }
        }
    }
    
    void saveLogFile(SaveLogFileListener listener)
    {
        synchronized (buffer)
        {
            // A non-null saveTask means a write is still running, so this call does nothing and
            // its listener is never called.
            if (buffer.saveTask == null)
            {
                // The task owns the old list from now on, so it is never touched again under the
                // lock.
                buffer.saveTask = new SaveLogFileTask(buffer.entries, listener);
                
                // start fresh buffer, old buffer will be written to file by the task
                buffer.entries = new ArrayList<String>();
                
                // saveTask will be set null again in the thread after it finishes
                buffer.saveTask.start();
            }
            else
            {
                Log.w("LogFileSaver", "saveLogFile cannot run, thread already running");
            }
        }
    }
    
    void purgeLogFiles()
    {
        purgeOldLogFiles(logDir, filePrefix, maxFileCount);
    }
    
    private class SaveLogFileTask extends Thread
    {
        private final List<String> entries;
        
        private final SaveLogFileListener listener;
        
        public SaveLogFileTask(List<String> entries, SaveLogFileListener listener)
        {
            this.entries = entries;
            this.listener = listener;
        }
        
        /**
         * Keeps about the newer half of the file by writing the later lines to a .tmp file and
         * then swapping that copy in for the original.
         */
        private void halveLogFile(File oldFile)
        {
            // Estimates the line count at about 100 bytes per line and skips half of them
            long LINES_TO_SKIP = oldFile.length() / 100 / 2;
            File newFile = new File(oldFile.getAbsolutePath() + ".tmp");
            
            BufferedReader br = null;
            PrintWriter out = null;
            boolean copied = false;
            
            try
            {
                br = new BufferedReader(new FileReader(oldFile));
                out = new PrintWriter(new FileWriter(newFile));
                
                int lineIndex = 0;
                int lineCount = 0;
                String line;
                
                while ((line = br.readLine()) != null)
                {
                    if (lineIndex > LINES_TO_SKIP)
                    {
                        out.println(line);
                        lineCount++;
                    }
                    lineIndex++;
                }
                
                Log.i("LogFileSaver", "half deleted first " + LINES_TO_SKIP + " lines, " + lineCount + " lines remain");
                // PrintWriter does not throw on a failed write, so checkError is the only way to
                // see a failed copy.
                copied = !out.checkError();
            }
            catch (Exception e)
            {
                Log.e("LogFileSaver", "half " + e.getMessage());
                e.printStackTrace();
            }
            finally
            {
                if (br != null)
                {
                    try
                    {
                        br.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (out != null)
                {
                    out.close();
                }
            }
            
            // Replaces the original with the trimmed copy, only if every line was copied without
            // error.
            if (!copied)
            {
                if (newFile.exists() && !newFile.delete())
                {
                    Log.e("LogFileSaver", "delete FAILED" + newFile);
                }
            }
            else if (oldFile.exists() && newFile.exists())
            {
                if (!oldFile.delete())
                {
                    Log.e("LogFileSaver", "delete FAILED" + oldFile);
                }
                if (!newFile.renameTo(oldFile))
                {
                    Log.e("LogFileSaver", "renameTo FAILED" + oldFile + " " + newFile);
                }
            }
        }
        
        @Override
        public void run()
        {
            long tookMs = TimePeriod.upTimeMs();
            
            final File file = newLogFile();
            
            FileWriter os = null;
            
            try
            {
                // The size is checked before appending, so a new batch goes into the file even
                // when it takes the file past the limit.
                float fileSizeMb = file.length() / 1000000;
                
                if (fileSizeMb > maxFileSizeMb)
                {
                    Log.i("LogFileSaver", "saveLogFile file size max reached " + fileSizeMb + "mb, halving " + file);
                    halveLogFile(file);
                    fileSizeMb = file.length() / 1000000;
                }
                
                Log.i("LogFileSaver", "saveLogFile writing " + entries.size() + " entries to " + file + " " + fileSizeMb + "KB");
                
                // The writer opens in append mode, so existing content is kept.
                os = new FileWriter(file, true);
                
                for (String entry : entries)
                {
                    os.write(entry);
                }
                
                os.close();
            }
            catch (IOException e)
            {
                Log.e("LogFileSaver", "saveLogFile (write) " + e.getMessage());
                e.printStackTrace();
            }
            finally
            {
                if (os != null)
                {
                    try
                    {
                        os.close();
                    }
                    catch (IOException e)
                    {
                        Log.e("LogFileSaver", "saveLogFile (close) " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
            
            tookMs = TimePeriod.upTimeElapsedMs(tookMs);
            
            Log.i("LogFileSaver", "saveLogFile took " + tookMs + "ms");
            
            // Pruning runs after each write, so the new or grown file counts toward maxFileCount.
            purgeLogFiles();
            
            // saveTask is cleared only after writing and pruning are done, so a later saveLogFile
            // call cannot start a second writer on the same files.
            synchronized (buffer)
            {
                buffer.saveTask = null;
            }
            
            if (listener != null)
            {
                // The callback goes through handler instead of running on this worker thread, and
                // it gets the file even when the write failed.
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onSaveLogFileComplete(file);
                    }
                });
            }
        }
    }
}
