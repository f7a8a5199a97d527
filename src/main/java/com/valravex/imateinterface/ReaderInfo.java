/*
 * Holds seven descriptive strings about a reader: name, model, serial, version, hardware, vendor
 * and status. Each starts null and changes only through its own setter, which stores the string as
 * given with no checking. A getter therefore returns null for any field that was never set.
 */
package com.valravex.imateinterface;

public class ReaderInfo {
    private String name = null;
    private String model = null;
    private String serial = null;
    private String version = null;
    private String hardware = null;
    private String vendor = null;
    /**
     * Kept as free text, unlike the int state that StatusListener.onStatus receives.
     */
    private String status = null; 

    public String getName() {
		return this.name;
	}
    
    public  String getStatus() {
		return this.status;
	}
    
	public  String getHardware() {
		return this.hardware;
	}
	
	public  String getVersion() {
		return this.version;
	}
	
	public  String getSerial() {
		return this.serial;
	}

	public  String getModel() {
		return this.model;
	}

	public  String getVendor() {
		return this.vendor;
	}

	public void setName(String data)
    {
        this.name = data;
        return;
    }
	
	public void setStatus(String data)
    {
        this.status = data;
        return;
    }
	
	public void setHardware(String data)
    {
        this.hardware = data;
        return;
    }
	
	public void setVersion(String data)
    {
        this.version = data;
        return;
    }

	public void setSerial(String data)
    {
        this.serial = data;
        return;
    }

	public void setModel(String data)
    {
        this.model = data;
        return;
    }

	public void setVendor(String data)
    {
        this.vendor = data;
        return;
    }
}
