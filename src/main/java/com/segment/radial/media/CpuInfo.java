/*
 * Reads the maximum frequency of CPU 0 from the Linux cpufreq sysfs file, a value in kHz, and
 * returns it as an int.
 */
package com.segment.radial.media;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class CpuInfo
{
    public static int readMaxFrequency()
    {
        FileReader      fr = null;
        BufferedReader  br = null;
        // Stays 0 when the file is missing or reading fails; the stack trace is printed instead.
        int maxFrequency = 0;
        
        try
        {
            fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            br = new BufferedReader(fr);
            // Only the first line is read, and it is trimmed before parsing.
            maxFrequency = Integer.parseInt(br.readLine().trim());
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
        }
        finally
        {
            // Both readers are closed in finally whether or not reading succeeded, and each close
            // failure is printed and ignored.
            if (fr != null)
            {
                try
                {
                    fr.close();
                }
                catch (IOException e3)
                {
                    e3.printStackTrace();
                }
            }
            
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e4)
                {
                    e4.printStackTrace();
                }
            }
        }
        
        return maxFrequency;
    }

}
