/*
 * Stores update-reply values as plain strings; BOUND_ID, DOWNLOAD_PATH, MSG and STATUS are read
 * and written through getter and setter pairs that store and return values unchanged.
 */
package com.eldabex.etc.android.entity.update;

public class WwwResourceUpdateVo
{
  /**
   * Fields start null and nothing here converts or validates them, so callers must handle null or
   * empty strings.
   */
  private String BOUND_ID;
  private String DOWNLOAD_PATH;
  private String LATEST_VERS;
  private String MSG;
  private String STATUS;
  private String WEB_RES_FORCE_UPDATE;
  private String WEB_RES_PATH;
  private String WEB_RES_URL;
  
  public String getBOUND_ID()
  {
    return this.BOUND_ID;
  }
  
  public String getDOWNLOAD_PATH()
  {
    return this.DOWNLOAD_PATH;
  }
  
  public String getMSG()
  {
    return this.MSG;
  }
  
  public String getSTATUS()
  {
    return this.STATUS;
  }
  
  public void setBOUND_ID(String value)
  {
    this.BOUND_ID = value;
  }
  
  public void setDOWNLOAD_PATH(String value)
  {
    this.DOWNLOAD_PATH = value;
  }
  
  public void setMSG(String value)
  {
    this.MSG = value;
  }
  
  public void setSTATUS(String value)
  {
    this.STATUS = value;
  }
}
