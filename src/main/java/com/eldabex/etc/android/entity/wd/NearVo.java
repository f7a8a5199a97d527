/*
 * Holds a reply with STATUS, MSG and a LIST of nearby entries, each entry an inner NearBankItemVo
 * with name, id, type, phone, address, route text and a position split into POS_X and POS_Y. All
 * values are strings and every accessor simply stores or returns its field.
 */
package com.eldabex.etc.android.entity.wd;

import java.util.List;

public class NearVo
{
  /**
   * Null until setLIST is called; the getter returns the stored list itself rather than a copy.
   */
  private List<NearBankItemVo> LIST;
  private String MSG;
  private String STATUS;
  
  public List<NearBankItemVo> getLIST()
  {
    return this.LIST;
  }
  
  public String getMSG()
  {
    return this.MSG;
  }
  
  public String getSTATUS()
  {
    return this.STATUS;
  }
  
  public void setLIST(List<NearBankItemVo> list)
  {
    this.LIST = list;
  }
  
  public void setMSG(String value)
  {
    this.MSG = value;
  }
  
  public void setSTATUS(String value)
  {
    this.STATUS = value;
  }
  
  /**
   * Non-static, so each item must be built from a NearVo instance, as nearVo.new NearBankItemVo(),
   * and holds a reference to it.
   */
  public class NearBankItemVo
  {
    private String ADDRESS;
    private String BANK_ID;
    private String BANK_NAME;
    private String BANK_TEL;
    private String BANK_TYPE;
    /**
     * Coordinates stay as text here; any numeric use needs parsing by the caller, which fails on
     * null or non-numeric values.
     */
    private String POS_X;
    private String POS_Y;
    private String TRAFIC_ROUTE;
    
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
    
    public String getTRAFIC_ROUTE()
    {
      return this.TRAFIC_ROUTE;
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
    
    public void setTRAFIC_ROUTE(String value)
    {
      this.TRAFIC_ROUTE = value;
    }
  }
}
