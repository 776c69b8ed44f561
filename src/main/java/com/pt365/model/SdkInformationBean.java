/*
 * Holds four text fields describing one information entry: name, permission name, use and
 * collection method. Instances come either from the no-argument constructor plus setters, or from
 * the four-argument constructor. toString prints all four fields, showing null for any that were
 * never set.
 */
package com.pt365.model;

import java.io.Serializable;

public class SdkInformationBean implements Serializable{
    /**
     * No initializers, so every field is null until a setter or the full constructor assigns it.
     */
    private String information_name;        //信息名称
    private String information_pname ;      //权限名称
    private String information_objective ;  //信息用途
    private String information_scene;       //收集方式

    public SdkInformationBean() {
    }

    public String getInformation_name() {
        return information_name;
    }

    public String getInformation_objective() {
        return information_objective;
    }

    public String getInformation_pname() {
        return information_pname;
    }

    public String getInformation_scene() {
        return information_scene;
    }

    public void setInformation_name(String information_name) {
        this.information_name = information_name;
    }

    public void setInformation_objective(String information_objective) {
        this.information_objective = information_objective;
    }

    public void setInformation_pname(String information_pname) {
        this.information_pname = information_pname;
    }

    public void setInformation_scene(String information_scene) {
        this.information_scene = information_scene;
    }

    @Override
    public String toString() {
        return "SdkInformationBean{" +
                "information_name='" + information_name + '\'' +
                ", information_pname='" + information_pname + '\'' +
                ", information_objective='" + information_objective + '\'' +
                ", information_scene='" + information_scene + '\'' +
                '}';
    }

    /**
     * Arguments follow the field order name, pname, objective, scene, not the getter order. All
     * four are Strings, so a wrong order compiles silently and stores values in the wrong fields.
     */
    public SdkInformationBean(String information_name, String information_pname, String information_objective, String information_scene) {
        this.information_name = information_name;
        this.information_pname = information_pname;
        this.information_objective = information_objective;
        this.information_scene = information_scene;
    }
}
