package com.zentatec.ngx.map;

import android.view.View;

/**
 * class that holds information about annotations view settings
 * 
 * 
 */
public class SKAnnotationView {

    /**
     * the view set by the user
     */
    private View view;

    /**
     * the reuse identifier set for the view
     */
    private String reuseIdentifierWithId;

    /**
     * Function used to get the view that was set for the annotation
     *
     * @return the view that was set for the annotation
     */
    public View getView() {
        // Holds a reference to an Android View, and through it the view's Context, for as long as
        // this object lives.
        return view;
    }

    /**
     * Function used to set the view for the annotation
     *
     * @param view
     *            the view for the annotation to set
     */
    public void setView(View view) {
        this.view = view;
    }

    /**
     * Function used to get the reuse identifier that is set for the view
     *
     * @return the reuse identifier that is set for the view
     */
    public String getReuseIdentifierWithId() {
        return reuseIdentifierWithId;
    }

    /**
     * Function used to set the reuse identifier for the view
     *
     * @param reuseIdentifier
     *            the reuse identifier to set
     */
    public void setReuseIdentifierWithId(String reuseIdentifier) {
        // The parameter is named reuseIdentifier but is stored in reuseIdentifierWithId; null is
        // accepted.
        this.reuseIdentifierWithId = reuseIdentifier;
    }

    /**
     * Function used to obtain a textual representation of the object
     * 
     * @return the textual representation of the object
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("SKAnnotationView [view=");
        builder.append(view);
        builder.append(", reuseIdentifier=");
        builder.append(reuseIdentifierWithId);
        builder.append("]");
        return builder.toString();
    }

}
