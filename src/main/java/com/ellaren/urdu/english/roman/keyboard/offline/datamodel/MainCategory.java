/*
 * Plain holder for a category's id, name and numeric type; the no-argument constructor leaves id
 * and type at 0 and name null until the setters run.
 */
package com.ellaren.urdu.english.roman.keyboard.offline.datamodel;

public class MainCategory{
    int id;
    int type;
    String name;

    public MainCategory(){

    }
    /**
     * The arguments come in the order name, type, id, which differs from the order the fields are
     * declared in.
     */
    public MainCategory(String name, int type,int id){
        this.name = name;
        this.type = type;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }
}
