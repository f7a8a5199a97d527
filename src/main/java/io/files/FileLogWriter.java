/*
 * Writes text log lines and raw sample or byte data into files under a directory the caller names.
 * Each write first calls ensureDirectory, which creates missing directories and reports whether
 * the path ends up as a directory, and returns quietly if it does not. appendLine adds one
 * bracketed line per call. writeShorts converts samples with ByteConverter and passes the bytes to
 * writeBytes, which creates the file if needed and writes it in append or overwrite mode.
 */
package io.files;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileLogWriter {

 public static boolean ensureDirectory(File file)
 {
  boolean bool = false;

  if (file != null)
  {
   // A path that already exists as a regular file also reaches mkdirs, which cannot succeed, so
   // the check below leaves the result false.
   if ((!file.exists()) || (!file.isDirectory())) {
    file.mkdirs();
   }

   if (file.isDirectory()) {
    bool = true;
   }
  }

  // False for a null path or for any path that is still not a directory after mkdirs.
  return bool;
 }

 public static void appendLine(String dirPath, 
                               String fileName, 
                               String label, 
                               String message)
 {
  File dir = new File(dirPath);
  if (ensureDirectory(dir))
  {
   File logFile = new File((new StringBuilder(String.valueOf(dir.getPath()))).append(File.separator).append(fileName).toString());
   try
   {
    // createNewFile returns false rather than throwing when the file already exists, so repeated
    // calls keep appending to it.
    logFile.createNewFile();

    try
    {
     FileWriter fileWriter = new FileWriter(logFile, true);
     // For label "net" and message "up" the appended text is "[net] : up" followed by CRLF.
     fileWriter.write((new StringBuilder("[")).append(label).append("] : ").append(message).append("\r\n").toString());
     fileWriter.close();
    }
    catch (IOException writeException) {
     writeException.printStackTrace();
    }
   }
   catch (IOException createException) {
    createException.printStackTrace();
   }
  }
 }

 public static void writeShorts(String dirPath, 
                                String fileName, 
                                short[] samples, 
                                boolean append)
 {
  // The resulting byte layout is entirely up to ByteConverter; this method only forwards it.
  byte[] bytes = ByteConverter.toBytes(samples);
  writeBytes(
             dirPath, 
             fileName, 
             bytes, 
             append);
 }

 public static void writeBytes(String dirPath, 
                               String fileName, 
                               byte[] data, 
                               boolean append)
 {
  File file = new File(dirPath);

  if (!ensureDirectory(file)) {
   return;
  }

  file = new File((new StringBuilder(String.valueOf(file.getPath()))).append(File.separator).append(fileName).toString());
   try {
    if ((!file.exists()) || (!file.isFile())) {
     file.createNewFile();
    }

   } catch (IOException createException){
    createException.printStackTrace();
    // If the file cannot be created, the write is abandoned.
    return;
   }

  try
  {
   DataOutputStream outputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file, 
                                                                                                      append)));
  
   outputStream.write(data);
   outputStream.close();
  }
  catch (Exception writeException) {}
 }
}
