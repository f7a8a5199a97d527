/*
 * Pairs an integer code with a message text; updateMessageForCode rewrites the text from a fixed
 * table for codes 1 to 11.
 */
package vellerel.download;

public class ErrorMessage {
   private int code;
   private String message;

   public ErrorMessage(int code, String message) {
      this.code = code;
      this.message = message;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   public void setCode(int code) {
      this.code = code;
   }

   /**
    * Changes only the message and leaves the stored code as it was. Code 8 and every code outside
    * 1 to 11, including 0 and negatives, get the unknown-error text.
    */
   public void updateMessageForCode(int errorCode) {
      switch(errorCode) {
      case 1:
         setMessage("Parse the wave data isn\'t over!");
         return;
      case 2:
         setMessage("Parse the wave data is already over!");
         return;
      case 3:
         setMessage("Failed to decode audio waveform, prompt send command again.");
         return;
      case 4:
         setMessage("Not enough memory, call closeAudioResource and open device again.");
         return;
      case 5:
         setMessage("Timeout,prompt check the device is power on. ");
         return;
      case 6:
         setMessage("Byte format error, prompt send command again.");
         return;
      case 7:
         setMessage("Frame format error, prompt send command again.");
         return;
      case 8:
      default:
         setMessage("Unknown Error, call closeResource and open device again.");
         return;
      case 9:
         setMessage("AudioTrack write data error, you must call openDevice again.");
         return;
      case 10:
         setMessage("AudioRecord read data error, you must call openDevice again.");
         return;
      // Last case, so falling out of the switch here acts like the returns above.
      case 11:
         setMessage("Exchage state error,prompt send command again.");
      }
   }
}
