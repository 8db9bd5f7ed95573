/*
 * Stores numbered records as files in one folder under the app's data path, with all state static.
 * setBasePath must run before init, because init's first call creates the folder from basePath.
 * Each record id maps to basePath plus the id plus the suffix given to init. reset clears
 * everything, so both calls are needed again before further use.
 */
package com.segment.radial.media;

import com.segment.radial.entry.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class RecordStorage
{
    private static String         basePath = null;
    private static String         suffix   = null;
    private static RecordStorage  instance = null;
    
    
    
    private RecordStorage()
    {
    	File folder = new File(basePath);
        if (!folder.exists())
        	folder.mkdirs();
    } 

    public static void setBasePath(Application app)
    {
        basePath = app.getAppDataPath() + "/record/";
    }
    
    public static RecordStorage init(String Suffix)
    {
    	if (instance == null)
    		instance = new RecordStorage();
    		
        // The suffix is replaced on every call, even when the instance already exists.
        suffix = Suffix;
    	return instance;
    }
    

    public static String getBasePath()
    {
        return basePath;
    }
       
    public static void save(int id, byte[] data, int length) throws Exception
    {
        // An existing record is deleted and recreated, so only the first length bytes of data
        // remain in it.
        File record = new File(pathFor(id));
        if (record.exists())
            record.delete();

        record.createNewFile();
        
        FileOutputStream out = new FileOutputStream(record);
        try
        {
            out.write(data, 0, length);
        }
        finally
        {
            out.close();
        }
    }

    public static void delete(int id) throws Exception
    {
        File record = new File(pathFor(id));
        if (record.exists())
            record.delete();
    }
    
    public static boolean exists(int id)
    {
        File record = new File(pathFor(id));
        return record.exists();
    }
    
    public static byte[] load(int id) throws Exception
    {
        byte[] data = null;

        File record = new File(pathFor(id));
        if (record.exists())
        {
            FileInputStream in = new FileInputStream(record);
            try
            {
                // The buffer is sized from available() and filled by a single read; a missing
                // record yields null.
                data = new byte[in.available()];
                in.read(data);
            }
            finally
            {
                in.close();
            }
        }

        return data;
    }
    
    private static String pathFor(int id)
    {
        // Example: id 7 with suffix ".dat" gives basePath followed by "7.dat".
        return basePath + id + suffix;
    }
    
    public static void reset()
    {
    	instance = null;
    	suffix   = null;
        basePath = null;
    }
}
