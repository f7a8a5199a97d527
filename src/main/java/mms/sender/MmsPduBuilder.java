/*
 * Builds an MMS send request from file attachments and encodes it to bytes with PduComposer. Each
 * addAttachment call appends one part to a shared PduBody, named with a running counter and typed
 * from the file extension. encodePdu wraps that body in a SendReq whose subject and recipient come
 * from the proxyIp and mmscUrl strings given to the constructor. Parts accumulate, so attachments
 * must be added before encodePdu.
 */
package mms.sender;

import android.content.Context;
import android.net.Uri;

import app.logging.Logger;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.SendReq;

class MmsPduBuilder {
	private Context context;
	private String mmscUrl;
	private String proxyIp;
	/**
	 * Starts at 1 and grows by one per attachment, giving each part a distinct name suffix: the
	 * first part gets 1, the second 2.
	 */
	private int partCounter = 1;
	private PduBody pduEncoder;
	
	public MmsPduBuilder(Context context, String mmscUrl, String proxyIp) {
		super();
		this.context = context;
		this.mmscUrl = mmscUrl;
		this.proxyIp = proxyIp;
		pduEncoder = new PduBody();
	}
	
	private String getFileExtension(String ext) {
		// Returns the text from the last dot to the end, dot included, e.g. "/sdcard/pic.gif"
		// gives ".gif"; with no dot it returns "", which later picks the default type.
		int pointerIndex = ext.lastIndexOf(".");
		if (pointerIndex < 0) {
			return "";
		}
		return ext.substring(pointerIndex, ext.length());
	}
	
    public void addAttachment(String data) {
      PduPart part = new PduPart();
      part.setCharset(106);
      String contentString = "附件" + partCounter++;
      part.setName(contentString.getBytes());
      setContentTypeFor(part, data);
      // The part stores the given string parsed as a URI, not the file contents themselves.
      part.setDataUri(Uri.parse(data));
      this.pduEncoder.addPart(part);
   }

   private SendReq buildRequest() {
      SendReq pdu = new SendReq();
      // Only the first value extracted from each string is used, and a null or empty result leaves
      // the subject or recipient unset rather than failing.
      EncodedStringValue[] presults = EncodedStringValue.extract(proxyIp);
      if(presults != null && presults.length > 0) {
         pdu.setSubject(presults[0]);
      }
      presults = EncodedStringValue.extract(mmscUrl);
      if(presults != null && presults.length > 0) {
         pdu.addTo(presults[0]);
      }
      pdu.setBody(this.pduEncoder);
      return pdu;
   }

   private void setContentTypeFor(PduPart part, String data) {
      String type = getFileExtension(data);
      Logger.info("vellerel_tag_mms", "type:" + type);
      String contentStr = null;
      // Matching is case-sensitive, so ".JPG" or ".Gif" miss every branch and fall to the
      // image/jpeg default, as does a name with no extension.
      if(type.equals(".gif")) {
    	 contentStr = "image/gif";
    	 part.setContentType(contentStr.getBytes());
    	 Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      }else if(type.equals(".jpg") || type.equals(".jpeg")) {
    	 contentStr = "image/jpeg";
         part.setContentType(contentStr.getBytes());
         Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      }	else if(type.equals(".bmp")) {
         contentStr = "image/bmp";
         part.setContentType(contentStr.getBytes());
         Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      } else if(type.equals(".wav")) {
    	 contentStr = "audio/x-wav";
    	 part.setContentType(contentStr.getBytes());
    	 Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      } else if(type.equals(".wma")) {
    	 contentStr = "audio/x-ms-wma";
    	 part.setContentType(contentStr.getBytes());
    	 Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      } else if(type.equals(".mp3")) {
    	 contentStr = "audio/x-mpeg";
    	 part.setContentType(contentStr.getBytes());
    	 Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      } else if(type.equals(".wmv")) {
    	 contentStr = "audio/x-ms-wmv";
    	 part.setContentType(contentStr.getBytes());
    	 Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      } else if(type.equals(".3gp")) {
    	 contentStr = "video/3gpp";
    	 part.setContentType(contentStr.getBytes());
    	 Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      } else if(type.equals(".avi")) {
    	 contentStr = "video/x-msvideo";
    	 part.setContentType(contentStr.getBytes());
    	 Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      } else {
    	  //is not a suite type,default setContentType: image/jpeg
    	 contentStr = "image/jpeg";
         part.setContentType(contentStr.getBytes());
         Logger.info("vellerel_tag_mms", "no suite type;setContentType: " + contentStr);
      }  
   }

   /**
    * Each call builds a new SendReq over the same accumulated body, so calling it twice without
    * adding parts encodes the same content.
    */
   public byte[] encodePdu() {
      PduComposer composer = new PduComposer(context, buildRequest());
      byte[] pdu = composer.make();
      return pdu;
   }
}
