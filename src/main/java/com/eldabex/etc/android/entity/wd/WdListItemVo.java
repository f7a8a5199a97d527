/*
 * Describes one list entry with phone, address, id, type, name and position, all strings, filled
 * at once by the constructor and changeable later through setters.
 */
package com.eldabex.etc.android.entity.wd;

import com.eldabex.basic.base.BaseVo;

/**
 * Declares only the seven-argument constructor, so there is no no-argument constructor and every
 * instance needs all seven values up front, nulls allowed.
 */
public class WdListItemVo extends BaseVo
{
  private static final long serialVersionUID = 1L;
  private String BANK_TEL;
  private String ADDRESS;
  private String BANK_ID;
  private String BANK_TYPE;
  private String POS_Y;
  private String POS_X;
  private String BANK_NAME;
  
  /**
   * Argument order is phone, address, id, type, then POS_Y before POS_X, then name; passing the
   * position as x, y would silently swap the two coordinates.
   */
  public WdListItemVo(String bankTel, String address, String bankId, String bankType, String posY, String posX, String bankName)
  {
    this.BANK_TEL = bankTel;
    this.ADDRESS = address;
    this.BANK_ID = bankId;
    this.BANK_TYPE = bankType;
    this.POS_Y = posY;
    this.POS_X = posX;
    this.BANK_NAME = bankName;
  }
  
  public String getADDRESS()
  {
    return this.ADDRESS;
  }
  
  public String getBANK_ID()
  {
    return this.BANK_ID;
  }
  
  public String getBANK_NAME()
  {
    return this.BANK_NAME;
  }
  
  public String getBANK_TEL()
  {
    return this.BANK_TEL;
  }
  
  public String getBANK_TYPE()
  {
    return this.BANK_TYPE;
  }
  
  public String getPOS_X()
  {
    return this.POS_X;
  }
  
  public String getPOS_Y()
  {
    return this.POS_Y;
  }
  
  public void setADDRESS(String value)
  {
    this.ADDRESS = value;
  }
  
  public void setBANK_ID(String value)
  {
    this.BANK_ID = value;
  }
  
  public void setBANK_NAME(String value)
  {
    this.BANK_NAME = value;
  }
  
  public void setBANK_TEL(String value)
  {
    this.BANK_TEL = value;
  }
  
  public void setBANK_TYPE(String value)
  {
    this.BANK_TYPE = value;
  }
  
  public void setPOS_X(String value)
  {
    this.POS_X = value;
  }
  
  public void setPOS_Y(String value)
  {
    this.POS_Y = value;
  }
}
