/*
 * Holds the fields of a version-check reply as plain strings, with one getter and one setter per
 * field and no checks, parsing or defaults, so every field stays null until its setter is called.
 */
package com.eldabex.etc.android.entity.update;

/**
 * Accessor names repeat each upper-case field name exactly, so renaming a field means renaming its
 * getter and setter to match.
 */
public class AppVersionCheckVo
{
  private String LATEST_VERS;
  private String MSG;
  private String RES_FORCE_UPDATE;
  private String RES_PATH;
  private String RES_URL;
  private String STATUS;
  
  public String getLATEST_VERS()
  {
    return this.LATEST_VERS;
  }
  
  public String getMSG()
  {
    return this.MSG;
  }
  
  public String getRES_FORCE_UPDATE()
  {
    return this.RES_FORCE_UPDATE;
  }
  
  public String getRES_PATH()
  {
    return this.RES_PATH;
  }
  
  public String getRES_URL()
  {
    return this.RES_URL;
  }
  
  public String getSTATUS()
  {
    return this.STATUS;
  }
  
  public void setLATEST_VERS(String value)
  {
    this.LATEST_VERS = value;
  }
  
  public void setMSG(String value)
  {
    this.MSG = value;
  }
  
  public void setRES_FORCE_UPDATE(String value)
  {
    this.RES_FORCE_UPDATE = value;
  }
  
  public void setRES_PATH(String value)
  {
    this.RES_PATH = value;
  }
  
  public void setRES_URL(String value)
  {
    this.RES_URL = value;
  }
  
  public void setSTATUS(String value)
  {
    this.STATUS = value;
  }
}
