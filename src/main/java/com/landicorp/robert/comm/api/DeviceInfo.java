package com.landicorp.robert.comm.api;

/**
 * A device found by a search or chosen to be opened: its channel, name, address and whether it is
 * paired.
 */
public class DeviceInfo {
    private BaseCommApi.ChannelType commChannel;
    private String name;
    private String address;
    private boolean paired;

    public BaseCommApi.ChannelType getCommChannel() {
        return commChannel;
    }

    public void setCommChannel(BaseCommApi.ChannelType commChannel) {
        this.commChannel = commChannel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isPaired() {
        return paired;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }
}
