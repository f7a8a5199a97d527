/*
 * Models a reply carrying STATUS, MSG and a three-level tree: provinces in LIST, cities in each
 * province's CITY_LIST, towns in each city's TOWN_LIST. Each level is a non-static inner class, so
 * every instance is tied to an instance of the class around it, and lists are stored and returned
 * by reference.
 */
package com.eldabex.etc.android.entity.wd;

import com.eldabex.basic.base.BaseVo;

import java.util.List;

public class AreaVo extends BaseVo
{
  private static final long serialVersionUID = 1L;
  /**
   * Null until setLIST is called; the getter hands back this same list, so changes a caller makes
   * to it show up here.
   */
  private List<AreaProVo> LIST;
  private String MSG;
  private String STATUS;
  
  public List<AreaProVo> getLIST()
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
  
  public void setLIST(List<AreaProVo> list)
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
   * Being a non-static inner class, an AreaProVo can only be created through an existing AreaVo,
   * for example areaVo.new AreaProVo(), and it keeps a hidden reference to that AreaVo.
   */
  public class AreaProVo
    extends BaseVo
  {
    private static final long serialVersionUID = 1L;
    private List<AreaCityVo> CITY_LIST;
    private String PROV_ID;
    private String PROV_NAME;
    
    public List<AreaVo.AreaProVo.AreaCityVo> getCITY_LIST()
    {
      return this.CITY_LIST;
    }
    
    public String getPROV_ID()
    {
      return this.PROV_ID;
    }
    
    public String getPROV_NAME()
    {
      return this.PROV_NAME;
    }
    
    public void setCITY_LIST(List<AreaVo.AreaProVo.AreaCityVo> list)
    {
      this.CITY_LIST = list;
    }
    
    public void setPROV_ID(String value)
    {
      this.PROV_ID = value;
    }
    
    public void setPROV_NAME(String value)
    {
      this.PROV_NAME = value;
    }
    
    /**
     * Created as proVo.new AreaCityVo(), so a city object is bound to one province object in
     * memory; its own PROV_ID string is kept separately and nothing here checks that the two
     * agree.
     */
    public class AreaCityVo
      extends BaseVo
    {
      private static final long serialVersionUID = 1L;
      private String CITY_ID;
      private String CITY_NAME;
      private String PROV_ID;
      private List<AreaVo.AreaProVo.AreaCityVo.AreaTownVo> TOWN_LIST;
      
      public String getCITY_ID()
      {
        return this.CITY_ID;
      }
      
      public String getCITY_NAME()
      {
        return this.CITY_NAME;
      }
      
      public String getPROV_ID()
      {
        return this.PROV_ID;
      }
      
      public List<AreaVo.AreaProVo.AreaCityVo.AreaTownVo> getTOWN_LIST()
      {
        return this.TOWN_LIST;
      }
      
      public void setCITY_ID(String value)
      {
        this.CITY_ID = value;
      }
      
      public void setCITY_NAME(String value)
      {
        this.CITY_NAME = value;
      }
      
      public void setPROV_ID(String value)
      {
        this.PROV_ID = value;
      }
      
      public void setTOWN_LIST(List<AreaVo.AreaProVo.AreaCityVo.AreaTownVo> list)
      {
        this.TOWN_LIST = list;
      }
      
      /**
       * Needs a city instance to be created, for example cityVo.new AreaTownVo(); CITY_ID repeats
       * the parent's id as a string with no check that it matches.
       */
      public class AreaTownVo
        extends BaseVo
      {
        private static final long serialVersionUID = 1L;
        private String CITY_ID;
        private String TOWN_ID;
        private String TOWN_NAME;
        
        public String getCITY_ID()
        {
          return this.CITY_ID;
        }
        
        public String getTOWN_ID()
        {
          return this.TOWN_ID;
        }
        
        public String getTOWN_NAME()
        {
          return this.TOWN_NAME;
        }
        
        public void setCITY_ID(String value)
        {
          this.CITY_ID = value;
        }
        
        public void setTOWN_ID(String value)
        {
          this.TOWN_ID = value;
        }
        
        public void setTOWN_NAME(String value)
        {
          this.TOWN_NAME = value;
        }
      }
    }
  }
}
