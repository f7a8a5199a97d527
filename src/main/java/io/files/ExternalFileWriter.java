/*
 * Writes a byte array to a named file inside one fixed folder under the external storage root. The
 * folder is created first if missing. The bytes then go through a buffered stream opened in append
 * or overwrite mode. Every failure, whether creating or writing, is swallowed, and nothing is
 * reported to the caller.
 */
package io.files;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExternalFileWriter {

 /**
  * Folder name shared by every write; all files land directly beneath it.
  */
 private static String folderName = new String("LogOfSwipJar");

 public static void writeBytes(String fileName, 
                               byte[] data)
 {
  // This entry point always appends to any existing content.
  writeBytesAppend(fileName, 
                   data, 
                   true);
 }

 public static void writeBytesAppend(String fileName, 
                                     byte[] data, 
                                     boolean append)
 {
  File file = Environment.getExternalStorageDirectory();
  File folder = new File((new StringBuilder(String.valueOf(file.getPath()))).append(File.separator).append(folderName).toString());
  file = new File((new StringBuilder(String.valueOf(file.getPath()))).append(File.separator).append(folderName).append(File.separator).append(fileName).toString());
  // the target file is only created up front when the folder itself was missing
  if (!folder.exists()) {
   folder.mkdirs();

   try
   {
    // A failed create is ignored because FileOutputStream below still creates the file when the
    // folder exists.
    file.createNewFile();
   }
   catch (IOException createException) {}
  }

  try
  {
   DataOutputStream outputStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file, 
                                                                                                      append)));
   
   outputStream.write(data);
   // Closing flushes the buffer; if write throws, close is skipped and the stream stays open.
   outputStream.close();

   return;
  }
  catch (Exception writeException) {}
 }

}
