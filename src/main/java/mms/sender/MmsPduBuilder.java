package mms.sender;

import android.content.Context;
import android.net.Uri;

import app.logging.Logger;
import d.g.a.a.a.b_2;
import d.g.a.a.a.e_2;
import d.g.a.a.a.g_2;
import d.g.a.a.a.j;
import d.g.a.a.a.k;

/**
 * Builds one send request from file attachments, addressed from the two strings given to the
 * constructor.
 */
class MmsPduBuilder {
	private Context context;
	private String mmscUrl;
	private String proxyIp;
	private int partCounter = 1;
	private e_2 pduEncoder;
	
	public MmsPduBuilder(Context context, String mmscUrl, String proxyIp) {
		super();
		this.context = context;
		this.mmscUrl = mmscUrl;
		this.proxyIp = proxyIp;
		pduEncoder = new e_2();
	}
	
	/**
	 * Returns the extension with its dot, e.g. "a/b.jpg" gives ".jpg"; no dot gives "".
	 */
	private String getFileExtension(String ext) {
		int pointerIndex = ext.lastIndexOf(".");
		if (pointerIndex < 0) {
			return "";
		}
		return ext.substring(pointerIndex, ext.length());
	}
	
    /**
     * Each part is labelled with a running number from 1, so labels stay unique within one
     * builder.
     */
    public void addAttachment(String data) {
      j part = new j();
      // 106 is the IANA MIBenum for UTF-8.
      part.a(106);
      String contentString = "附件" + partCounter++;
      part.b(contentString.getBytes());
      setContentTypeFor(part, data);
      part.a(Uri.parse(data));
      this.pduEncoder.a(part);
   }

   private k buildRequest() {
      k pdu = new k();
      b_2[] presults = b_2.a(proxyIp);
      // A null or empty parse result leaves that address unset on the request.
      if(presults != null && presults.length > 0) {
         pdu.c(presults[0]);
      }
      presults = b_2.a(mmscUrl);
      if(presults != null && presults.length > 0) {
         pdu.b(presults[0]);
      }
      pdu.a(this.pduEncoder);
      return pdu;
   }

   private void setContentTypeFor(j part, String data) {
      String type = getFileExtension(data);
      Logger.info("vellerel_tag_mms", "type:" + type);
      String contentStr = null;
      // Matching is case-sensitive, so ".JPG" falls to the default.
      if(type.equals(".gif")) {
    	 contentStr = "image/gif";
    	 part.a(contentStr.getBytes());
    	 Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      }else if(type.equals(".jpg") || type.equals(".jpeg")) {
    	 contentStr = "image/jpeg";
         part.a(contentStr.getBytes());
         Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      }	else if(type.equals(".bmp")) {
         contentStr = "image/bmp";
         part.a(contentStr.getBytes());
         Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      } else if(type.equals(".wav")) {
    	 contentStr = "audio/x-wav";
    	 part.a(contentStr.getBytes());
    	 Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      } else if(type.equals(".wma")) {
    	 contentStr = "audio/x-ms-wma";
    	 part.a(contentStr.getBytes());
    	 Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      } else if(type.equals(".mp3")) {
    	 contentStr = "audio/x-mpeg";
    	 part.a(contentStr.getBytes());
    	 Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      } else if(type.equals(".wmv")) {
    	 contentStr = "audio/x-ms-wmv";
    	 part.a(contentStr.getBytes());
    	 Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      } else if(type.equals(".3gp")) {
    	 contentStr = "video/3gpp";
    	 part.a(contentStr.getBytes());
    	 Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      } else if(type.equals(".avi")) {
    	 contentStr = "video/x-msvideo";
    	 part.a(contentStr.getBytes());
    	 Logger.info("vellerel_tag_mms", "setContentType: " + contentStr);
      } else {
    	  //is not a suite type,default setContentType: image/jpeg
    	 contentStr = "image/jpeg";
         part.a(contentStr.getBytes());
         Logger.info("vellerel_tag_mms", "no suite type;setContentType: " + contentStr);
      }  
   }

   public byte[] encodePdu() {
      g_2 composer = new g_2(context, buildRequest());
      byte[] pdu = composer.a();
      return pdu;
   }
}
