/*
 * Describes one item of personal information by its name, its use and how it is collected. It is
 * built either empty and filled by setters, or all at once by the three-argument constructor.
 * toString renders the three fields for logging and prints null for any field never set.
 */
package com.pt365.model;

import java.io.Serializable;

public class PersonInformationBean implements Serializable{
    /**
     * No initializers, so all three fields are null until set, unlike the order model, whose
     * fields start as empty strings.
     */
    private String information_name;        //信息名称
    private String information_objective ;  //信息用途
    private String information_scene;       //收集方式

    public PersonInformationBean() {
    }

    public String getInformation_name() {
        return information_name;
    }

    public String getInformation_objective() {
        return information_objective;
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

    public void setInformation_scene(String information_scene) {
        this.information_scene = information_scene;
    }

    @Override
    public String toString() {
        return "PersonInformationBean{" +
                "information_name='" + information_name + '\'' +
                ", information_objective='" + information_objective + '\'' +
                ", information_scene='" + information_scene + '\'' +
                '}';
    }
    /**
     * Arguments go in the order name, objective, scene. All three are Strings, so swapping them
     * compiles but mislabels the data.
     */
    public PersonInformationBean(String information_name, String information_objective, String information_scene) {
        this.information_name = information_name;
        this.information_objective = information_objective;
        this.information_scene = information_scene;
    }
}
