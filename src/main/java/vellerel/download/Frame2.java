/*
 * Holds the fields of one outgoing frame and serializes them with toBytes. The output is a header,
 * optional data, a checksum, a terminator and an optional trailer. Fields are set one at a time
 * before toBytes. The data and trailer lists are kept by reference, so later changes to those
 * lists show up in the output.
 */
package vellerel.download;

import java.util.List;

public class Frame2 {
   private byte source = 0;
   private byte terminator = 0;
   private int offset = 0;
   private short sequence = 0;
   private byte type = 0;
   private byte checksum = 0;
   private List<Byte> data = null;
   private List<Byte> trailer = null;

   public Frame2() {
      source = 0;
      terminator = 0;
      offset = 0;
      sequence = 0;
      type = 0;
      checksum = 0;
      data = null;
   }

   public void setOffset(int offset) {
      this.offset = offset;
   }

   public int getOffset() {
      return offset;
   }

   public byte getType() {
      return type;
   }

   public void setSource(byte source) {
      this.source = source;
   }

   public short getSequence() {
      return sequence;
   }

   public void setChecksum(byte checksum) {
      this.checksum = checksum;
   }

   public void setType(byte type) {
      this.type = type;
   }

   /**
    * The array size is the data length plus the trailer length plus eight. Offset and sequence go
    * out big-endian in two bytes each, keeping only their low 16 bits. Example with three data
    * bytes and no trailer: eleven bytes, with the header at 0 to 5, data at 6 to 8, the checksum
    * at 9 and the terminator at 10.
    */
   public byte[] toBytes() {
      int length;
      if(trailer != null) {
         length = trailer.size() + 0;
      } else {
         length = 0;
      }

      if(data != null) {
         length += data.size();
      }

      length += 8;
      byte[] bytes = new byte[length];
      bytes[0] = source;
      bytes[1] = type;
      bytes[2] = (byte)(offset >> 8 & 255);
      bytes[3] = (byte)(offset & 255);
      bytes[4] = (byte)(sequence >> 8 & 255);
      bytes[5] = (byte)(sequence & 255);
      int position = 6;
      if(data != null) {
         for(int dataIndex = 0; dataIndex < data.size(); ++dataIndex) {
            bytes[position] = data.get(dataIndex).byteValue();
            ++position;
         }
      }

      bytes[position] = checksum;
      ++position;
      bytes[position] = terminator;
      // the trailer is written starting at the terminator's slot
      if(trailer != null) {
         for(int trailerIndex = 0; trailerIndex < trailer.size(); ++trailerIndex) {
            bytes[position] = trailer.get(trailerIndex).byteValue();
            ++position;
         }
      }

      return bytes;
   }

   public void setSequence(short sequence) {
      this.sequence = sequence;
   }

   public void setTrailer(List<Byte> trailer) {
      this.trailer = trailer;
   }

   public void setTerminator(byte terminator) {
      this.terminator = terminator;
   }

   public void setData(List<Byte> data) {
      this.data = data;
   }
}
