/*
 * Models a three-level tree for one product type: the outer object holds a list of products, and
 * each product holds a list of charge items, each with a name and a cost. Both nested classes are
 * non-static inner classes, so a product needs an enclosing ChargeVo and a charge item needs an
 * enclosing product. Only accessors exist, and lists are stored and returned as the same
 * references.
 */
package com.eldabex.etc.android.entity.login;

import com.eldabex.basic.bean.BaseBean;

import java.util.List;

/***
 * 费率
 */
public class ChargeVo extends BaseBean {
    private static final long serialVersionUID = 1L;
    /**
     * Null until setPRODUCTLIST is called; there is no default empty list.
     */
    private List<ChargeProVo> PRODUCTLIST;
    private String PRODUCT_TYPE_ID;
    private String PRODUCT_TYPE_NAME;
    public List<ChargeProVo> getPRODUCTLIST() {
        return PRODUCTLIST;
    }
    public String getPRODUCT_TYPE_ID() {
        return PRODUCT_TYPE_ID;
    }
    public String getPRODUCT_TYPE_NAME() {
        return PRODUCT_TYPE_NAME;
    }
    public void setPRODUCTLIST(List<ChargeProVo> pRODUCTLIST) {
        PRODUCTLIST = pRODUCTLIST;
    }
    public void setPRODUCT_TYPE_ID(String pRODUCT_TYPE_ID) {
        PRODUCT_TYPE_ID = pRODUCT_TYPE_ID;
    }
    public void setPRODUCT_TYPE_NAME(String pRODUCT_TYPE_NAME) {
        PRODUCT_TYPE_NAME = pRODUCT_TYPE_NAME;
    }
    
    
    /****
     * 产品
     */
    public class ChargeProVo extends BaseBean {
        private static final long serialVersionUID = 1L;
        /**
         * Null until set; each item in it is an inner instance of this product, created as
         * product.new ChargeProItemVo().
         */
        private List<ChargeProItemVo> CHARGELIST;
        private String PRODUCT_DESC;
        private String PRODUCT_ID;
        private String PRODUCT_NAME;
        public List<ChargeProItemVo> getCHARGELIST() {
            return CHARGELIST;
        }
        public String getPRODUCT_DESC() {
            return PRODUCT_DESC;
        }
        public String getPRODUCT_ID() {
            return PRODUCT_ID;
        }
        public String getPRODUCT_NAME() {
            return PRODUCT_NAME;
        }
        public void setCHARGELIST(List<ChargeProItemVo> cHARGELIST) {
            CHARGELIST = cHARGELIST;
        }
        public void setPRODUCT_DESC(String pRODUCT_DESC) {
            PRODUCT_DESC = pRODUCT_DESC;
        }
        public void setPRODUCT_ID(String pRODUCT_ID) {
            PRODUCT_ID = pRODUCT_ID;
        }
        public void setPRODUCT_NAME(String pRODUCT_NAME) {
            PRODUCT_NAME = pRODUCT_NAME;
        }
        
        
        /***
         * 费率
         */
        public class ChargeProItemVo extends BaseBean {
            private static final long serialVersionUID = 1L;
            /**
             * CHARGE_COST is text, so totals or comparisons need parsing by the caller, which must
             * handle null and non-numeric values.
             */
            private String CHARGE_COST;
            private String CHARGE_NAME;
            public String getCHARGE_COST() {
                return CHARGE_COST;
            }
            public String getCHARGE_NAME() {
                return CHARGE_NAME;
            }
            public void setCHARGE_COST(String cHARGE_COST) {
                CHARGE_COST = cHARGE_COST;
            }
            public void setCHARGE_NAME(String cHARGE_NAME) {
                CHARGE_NAME = cHARGE_NAME;
            }
            
        }
    }
}
