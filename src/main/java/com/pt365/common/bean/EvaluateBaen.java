package com.pt365.common.bean;

/**
 * One rating tag of the rating screens: its id, the shown name and whether the user has picked it.
 */
public class EvaluateBaen {
    private String id;
    private String name;
    private boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
