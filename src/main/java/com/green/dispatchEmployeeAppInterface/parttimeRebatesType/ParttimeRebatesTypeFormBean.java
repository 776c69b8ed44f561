/*
 * Holds two rebate amounts and an insurance figure as strings, so any parsing into numbers and any
 * range checks happen outside these accessors, and unset fields read as null.
 */
package com.green.dispatchEmployeeAppInterface.parttimeRebatesType;

public class ParttimeRebatesTypeFormBean {

    // 基础配送费
    private String base_rebates;
    // 超出配送费
    private String over_rebates;
    /**
     * Kept as text like the two amounts above, with no format enforced by the setter.
     */
    private String insurance_account;

    public String getBase_rebates() {
        return base_rebates;
    }

    public void setBase_rebates(String base_rebates) {
        this.base_rebates = base_rebates;
    }

    public String getOver_rebates() {
        return over_rebates;
    }

    public void setOver_rebates(String over_rebates) {
        this.over_rebates = over_rebates;
    }

    public String getInsurance_account() {
        return insurance_account;
    }

    public void setInsurance_account(String insurance_account) {
        this.insurance_account = insurance_account;
    }
}
