/*
 * Holds four card fields as strings: pan, expiry date, holder name and track 2 data. Each starts
 * null and is changed only by its setter, which keeps the value as given with no format checking.
 */
package com.valravex.imateinterface;

public class CardData {
    private String pan = null;
    private String expiryDate = null;
    private String holderName = null;
    private String track2 = null;

    public  String getPan() {
		return this.pan;
	}
	
	public  String getTrack2() {
		return this.track2;
	}
	
	public  String getExpiryDate() {
		return this.expiryDate;
	}
	
	public  String getHolderName() {
		return this.holderName;
	}
	
    public void setPan(String data)
    {
        this.pan = data;
        return;
    }

    public void setTrack2(String data)
    {
        this.track2 = data;
        return;
    }

    public void setExpiryDate(String data)
    {
        this.expiryDate = data;
        return;
    }

    public void setHolderName(String data)
    {
        this.holderName = data;
        return;
    }

}
