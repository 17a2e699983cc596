/*
 * Gson-mapped thumbnail entry; its url is read for the medium image of channels and videos.
 */
package br.com.obvivex.youtoto.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class nMedium {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return url;
    }

}
