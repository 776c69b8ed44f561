/*
 * Carries one courier entry as four strings, each stored and returned exactly as set, with no
 * checks or defaults; an unset field stays null.
 */
package com.pt365.common.bean;

/**
 * One courier of the block lists: id, real name, phone and blockStatus ("1" = blocked by this user).
 */
public class ShieldKnightBean {
    private String empId;
    private String empRealName;
    private String empPhone;
    /**
     * Held as text, not a boolean, so it is compared with "1" as a string; null when never set.
     */
    private String blockStatus;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getEmpRealName() {
        return empRealName;
    }

    public void setEmpRealName(String empRealName) {
        this.empRealName = empRealName;
    }

    public String getEmpPhone() {
        return empPhone;
    }

    public void setEmpPhone(String empPhone) {
        this.empPhone = empPhone;
    }

    public String getBlockStatus() {
        return blockStatus;
    }

    public void setBlockStatus(String blockStatus) {
        this.blockStatus = blockStatus;
    }
}
