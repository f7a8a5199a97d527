/*
 * Builds outgoing Frame2 objects from Frame commands using a static frame counter shared by all
 * callers. configure sets the counter, size limit, rate and version, and refills a fill list with
 * ten bytes of value 5. packFrame reads the counter for each frame and then advances it by eight,
 * so the order of packFrame calls decides each frame's number.
 */
package vellerel.download;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FrameUtil {
   private static int sampleRate;
   private static int sequence;
   private static int maxSize;
   private static byte version;
   private static final List<Byte> fillBytes = new ArrayList<>();
   private static Queue<Frame2> frameQueue = new LinkedList<>();
   private static boolean enabled = true;
   private static int counter = 0;

   public static void configure(int rate, short startSequence, short size, byte frameVersion) {
      setSampleRate(rate);
      setSequence(startSequence);
      setMaxSize(size);
      setVersion(frameVersion);
      fillBytes.clear();

      for(int i = 0; i < 10; ++i) {
         fillBytes.add(Byte.valueOf((byte)5));
      }

   }

   private static void setMaxSize(short size) {
      maxSize = size & '\uffff';
   }

   public static void setVersion(byte frameVersion) {
      version = frameVersion;
   }

   public static void setSampleRate(int rate) {
      sampleRate = rate;
   }

   public static int getSequence() {
      return sequence;
   }

   public static void setSequence(short value) {
      // Stored as unsigned, 0 to 65535; a short of -8 becomes 65528.
      sequence = value & '\uffff';
   }

   /**
    * Returns null for any command other than the six handled here. Commands 68 (DATA) and 80
    * (parameter) take their length from the data list, with null counting as zero; the others get
    * length zero. The checksum XORs the command, the two counter bytes, the two length bytes and
    * the first length data bytes. When the length equals the data size, this covers exactly bytes
    * 1 to 5 and the data that toBytes writes.
    */
   public static Frame2 packFrame(Frame frame) {
      byte command = frame.getCommand();
      DeviceLog.debug("FRAMEUTIL", "PackBluetoothFrame--commFrameType=" + (int) command);
      short length;
      StringBuilder message;
      if(command == 68) {
         if(frame.getData() != null) {
            length = (short)frame.getData().size();
         } else {
            length = 0;
         }

         message = new StringBuilder();
         message.append("PackFrame DATA Length=");
         message.append(length);
         DeviceLog.debug("FRAMEUTIL", message.toString());
      } else if(command == 83) {
         length = 0;
         DeviceLog.debug("FRAMEUTIL", "PackFrame ShutDown");
      } else if(command == 67) {
         length = 0;
         DeviceLog.debug("FRAMEUTIL", "PackFrame Cancel");
      } else if(command == 65) {
         length = 0;
         DeviceLog.debug("FRAMEUTIL", "PackFrame Command");
      } else if(command == 78) {
         length = 0;
         DeviceLog.debug("FRAMEUTIL", "PackFrame NAK");
      } else {
         if(command != 80) {
            return null;
         }

         if(frame.getData() != null) {
            length = (short)frame.getData().size();
         } else {
            length = 0;
         }

         message = new StringBuilder();
         message.append("PackFrame Paramater Lenght=");
         message.append(length);
         DeviceLog.debug("FRAMEUTIL", message.toString());
      }

      byte commandByte = (byte)(command ^ 0);
      byte sequenceHigh = (byte)(getSequence() >> 8 & 255);
      byte sequenceLow = (byte)(getSequence() & 255);
      byte lengthHigh = (byte)(length >> 8 & 255);
      byte lengthLow = (byte)(length & 255);
      byte checksum = (byte)(commandByte ^ sequenceHigh ^ sequenceLow ^ lengthHigh ^ lengthLow);

      for(int i = 0; i < length; ++i) {
         checksum = (byte)(checksum ^ frame.getData().get(i).byteValue());
      }

      Frame2 packed = new Frame2();
      packed.setSource((byte)2);
      packed.setType(command);
      // The counter goes into the offset field and the data size into the sequence field; toBytes
      // writes them at bytes 2 to 3 and 4 to 5.
      packed.setOffset(getSequence());
      if(frame.getData() != null) {
         packed.setSequence((short)frame.getData().size());
      } else {
         packed.setSequence((short)0);
      }

      packed.setData(frame.getData());
      packed.setChecksum(checksum);
      packed.setTerminator((byte)3);
      packed.setTrailer(null);
      int frameNumber = getSequence();
      StringBuilder log = new StringBuilder();
      log.append("sendFrameNumber_this=");
      short current = (short)frameNumber;
      log.append(current & '\uffff');
      DeviceLog.debug("FRAMEUTIL", log.toString());
      // Advances by eight in 16-bit arithmetic: a counter of 16 gives 24, and 65528, read as short
      // -8, wraps to 0.
      short next = (short)(current + 8);
      log = new StringBuilder();
      log.append("sendFrameNumber_next=");
      log.append(next & '\uffff');
      DeviceLog.debug("FRAMEUTIL", log.toString());
      if(next == 0) {
         setSequence((short)0);
      } else {
         setSequence(next);
      }

      return packed;
   }
}
