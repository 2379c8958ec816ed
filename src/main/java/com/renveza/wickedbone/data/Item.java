/*
 * Plain data object holding an int id, a name and a description, each read and written through its
 * getter and setter.
 */
package com.renveza.wickedbone.data;

public class Item {
    private int id;
    private String name;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
