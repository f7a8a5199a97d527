package com.eldabex.basic.base;

import com.eldabex.basic.bean.BaseBean;

/**
 * Base of the entities the server's answers and the card reads fill; serializable like the data beans.
 */
public class BaseVo extends BaseBean {
}
