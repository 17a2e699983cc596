/*
 * Gson model for a thumbnails object that keeps only its medium entry.
 */
package br.com.obvivex.youtoto.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class nThumbnails {

    /**
     * Other thumbnail sizes in the JSON are ignored, and this field is null if medium is absent.
     */
    @SerializedName("medium")
    @Expose
    private nMedium medium;

    public nMedium getMedium() {
        return medium;
    }

    public void setMedium(nMedium medium) {
        this.medium = medium;
    }

    /**
     * Sets the medium entry and returns this, so calls can be chained.
     */
    public nThumbnails withMedium(nMedium medium) {
        this.medium = medium;
        return this;
    }

}
