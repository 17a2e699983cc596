/*
 * Gson model that holds only the items array of a YouTube API response, with a getter, a setter
 * and a chainable setter.
 */
package br.com.obvivex.youtoto.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class nDescription {

    /**
     * Stays null when the JSON has no items key, so check it before iterating.
     */
    @SerializedName("items")
    @Expose
    private List<nItems> items = null;

    public List<nItems> getItems() {
        return items;
    }

    public void setItems(List<nItems> items) {
        this.items = items;
    }

    /**
     * Sets the list and returns this, so calls can be chained.
     */
    public nDescription withItems(List<nItems> items) {
        this.items = items;
        return this;
    }

}
