package com.eldabex.sdk.base.account;

import com.eldabex.basic.base.BaseVo;

/**
 * Base of the login results that also carry the device's state (entity.login.AresLoginVo).
 */
public class DeviceStatus extends BaseVo {
}
