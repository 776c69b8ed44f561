package com.pt365.model;

/**
 * A category button of the shop home page: id, name and icon address.
 */
public class NavModel {
    private String id;
    private String name;
    private String urlIcon;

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

    public String getUrlIcon() {
        return urlIcon;
    }

    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }
}
