/*
 * Gson model for one entry of a YouTube API items array, holding its id object and its snippet
 * object, each with plain and chainable setters.
 */
package br.com.obvivex.youtoto.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class nItems {

    /**
     * The id object is left null when the JSON entry has no id key.
     */
    @SerializedName("id")
    @Expose
    private nId id;

    /**
     * The snippet object is left null when the entry has no snippet key.
     */
    @SerializedName("snippet")
    @Expose
    private nSnippet snippet;

    public nId getId() {
        return id;
    }

    public void setId(nId id) {
        this.id = id;
    }

    /**
     * Returns this, so calls such as withId(...).withSnippet(...) can be chained.
     */
    public nItems withId(nId id) {
        this.id = id;
        return this;
    }

    public nSnippet getSnippet() {
        return snippet;
    }
    public void setSnippet(nSnippet snippet) {
        this.snippet = snippet;
    }

    public nItems withSnippet(nSnippet snippet) {
        this.snippet = snippet;
        return this;
    }
}
