/*
 * Holds up to five member entries as three parallel sets of String slots, buyerLogo, captainFlag
 * and userName with suffixes 1 to 5, plus int counters head, num and total. Every getter returns
 * its field and every setter overwrites it with no checks, so any consistency between fields is up
 * to the code that fills and reads the bean.
 */
package com.pt365.common.bean;

public class AutoScrollGroupMemberBean {
    /**
     * Slots are separate fields rather than an array, so code handling all members must name each
     * of the five by hand; only the matching suffix links buyerLogo1 to captainFlag1 and
     * userName1.
     */
    private String buyerLogo1;
    private String buyerLogo2;
    private String buyerLogo3;
    private String buyerLogo4;
    private String buyerLogo5;
    private String captainFlag1;
    private String captainFlag2;
    private String captainFlag3;
    private String captainFlag4;
    private String captainFlag5;
    /**
     * head is set to 0 explicitly, while num and total also start at 0 through Java's default for
     * int fields.
     */
    private int head = 0;
    private int num;
    private int total;
    private String userName1;
    private String userName2;
    private String userName3;
    private String userName4;
    private String userName5;

    public String getBuyerLogo1() {
        return this.buyerLogo1;
    }

    public String getBuyerLogo2() {
        return this.buyerLogo2;
    }

    public String getBuyerLogo3() {
        return this.buyerLogo3;
    }

    public String getBuyerLogo4() {
        return this.buyerLogo4;
    }

    public String getBuyerLogo5() {
        return this.buyerLogo5;
    }

    public String getCaptainFlag1() {
        return this.captainFlag1;
    }

    public String getCaptainFlag2() {
        return this.captainFlag2;
    }

    public String getCaptainFlag3() {
        return this.captainFlag3;
    }

    public String getCaptainFlag4() {
        return this.captainFlag4;
    }

    public String getCaptainFlag5() {
        return this.captainFlag5;
    }

    public int getHead() {
        return this.head;
    }

    public int getNum() {
        return this.num;
    }

    public int getTotal() {
        return this.total;
    }

    public String getUserName1() {
        return this.userName1;
    }

    public String getUserName2() {
        return this.userName2;
    }

    public String getUserName3() {
        return this.userName3;
    }

    public String getUserName4() {
        return this.userName4;
    }

    public String getUserName5() {
        return this.userName5;
    }

    /**
     * Passing null clears a slot, and slots never set stay null from construction.
     */
    public void setBuyerLogo1(String buyerLogo1) {
        this.buyerLogo1 = buyerLogo1;
    }

    public void setBuyerLogo2(String buyerLogo2) {
        this.buyerLogo2 = buyerLogo2;
    }

    public void setBuyerLogo3(String buyerLogo3) {
        this.buyerLogo3 = buyerLogo3;
    }

    public void setBuyerLogo4(String buyerLogo4) {
        this.buyerLogo4 = buyerLogo4;
    }

    public void setBuyerLogo5(String buyerLogo5) {
        this.buyerLogo5 = buyerLogo5;
    }

    /**
     * captainFlag values are Strings, so no meaning or allowed values are checked here.
     */
    public void setCaptainFlag1(String captainFlag1) {
        this.captainFlag1 = captainFlag1;
    }

    public void setCaptainFlag2(String captainFlag2) {
        this.captainFlag2 = captainFlag2;
    }

    public void setCaptainFlag3(String captainFlag3) {
        this.captainFlag3 = captainFlag3;
    }

    public void setCaptainFlag4(String captainFlag4) {
        this.captainFlag4 = captainFlag4;
    }

    public void setCaptainFlag5(String captainFlag5) {
        this.captainFlag5 = captainFlag5;
    }

    /**
     * No range check: negative or oversized values are stored as given, and nothing keeps head,
     * num and total consistent with each other or with the five slots.
     */
    public void setHead(int head) {
        this.head = head;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Setting a userName leaves the matching logo and flag slots as they were, so one entry can be
     * updated only partly.
     */
    public void setUserName1(String userName1) {
        this.userName1 = userName1;
    }

    public void setUserName2(String userName2) {
        this.userName2 = userName2;
    }

    public void setUserName3(String userName3) {
        this.userName3 = userName3;
    }

    public void setUserName4(String userName4) {
        this.userName4 = userName4;
    }

    public void setUserName5(String userName5) {
        this.userName5 = userName5;
    }
}
