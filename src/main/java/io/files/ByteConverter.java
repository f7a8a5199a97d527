package io.files;

import java.util.List;

/**
 * Byte conversions for the file writers and the comm logs.
 */
public class ByteConverter {

 /**
  * 16-bit samples as little-endian PCM bytes, two per sample.
  */
 public static byte[] toBytes(short[] samples)
 {
  byte[] bytes = new byte[samples.length * 2];
  for (int i = 0; i < samples.length; i++) {
   bytes[i * 2] = (byte) samples[i];
   bytes[i * 2 + 1] = (byte) (samples[i] >> 8);
  }
  return bytes;
 }

 public static byte[] toBytes(List<Byte> list)
 {
  byte[] bytes = new byte[list.size()];
  for (int i = 0; i < bytes.length; i++) {
   bytes[i] = list.get(i);
  }
  return bytes;
 }

 /**
  * Upper-case hex, with a space after each byte when spaced is set.
  */
 public static String toHexString(byte[] data, boolean spaced)
 {
  StringBuilder sb = new StringBuilder();
  for (byte b : data) {
   sb.append(String.format("%02X", b & 0xFF));
   if (spaced) {
    sb.append(' ');
   }
  }
  return sb.toString().trim();
 }

}
