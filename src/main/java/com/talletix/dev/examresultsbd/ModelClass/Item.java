/*
 * Serializable holder of one picture URL, with a copy constructor and a way to swap the year
 * inside that URL.
 */
package com.talletix.dev.examresultsbd.ModelClass;

import java.io.Serializable;

public class Item implements Serializable {

    private String picUrl;

    public Item(){
    }


    public Item(Item copyItem){
        this.picUrl = copyItem.picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Replaces every occurrence of currYear in the URL; picUrl must be set first.
     */
    public void changeYear(String currYear, String year){
        this.picUrl = this.picUrl.replace(currYear, year);
    }




}
