/*
 * Holds the two track strings, strTrack2 and strTrack3, through plain accessors with no validation
 * or parsing.
 */
package com.eldabex.etc.android.entity.imate;

import com.eldabex.basic.base.BaseVo;

public class BankCardVo extends BaseVo{

    /**
     * Both start null until set.
     */
    private String strTrack2;
    private String strTrack3;
    
    public String getStrTrack2() {
        return strTrack2;
    }
    public String getStrTrack3() {
        return strTrack3;
    }
    public void setStrTrack2(String strTrack2) {
        this.strTrack2 = strTrack2;
    }
    public void setStrTrack3(String strTrack3) {
        this.strTrack3 = strTrack3;
    }

}
