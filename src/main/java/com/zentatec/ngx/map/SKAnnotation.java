package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

/**
 * class that holds information about annotations settings
 * 
 * 
 */
public class SKAnnotation {

    /**
     * identifier for the purple annotation type
     */
    public static final int SK_ANNOTATION_TYPE_PURPLE = 32;

    /**
     * identifier for the blue annotation type
     */
    public static final int SK_ANNOTATION_TYPE_BLUE = 33;

    /**
     * identifier for the green annotation type
     */
    public static final int SK_ANNOTATION_TYPE_GREEN = 38;

    /**
     * identifier for the red annotation type
     */
    public static final int SK_ANNOTATION_TYPE_RED = 39;

    /**
     * identifier for the destination flag annotation type
     */
    public static final int SK_ANNOTATION_TYPE_DESTINATION_FLAG = 47;

    /**
     * identifier for the marker annotation type
     */
    public static final int SK_ANNOTATION_TYPE_MARKER = 64;

    /**
     * an unique identifier of the annotation
     */
    private int uniqueID;

    /**
     * the coordinates of the annotation
     */
    private SKCoordinate location = new SKCoordinate(0.0, 0.0);

    /**
     * the identifier for the type of the annotation
     */
    private int annotationType;

    /**
     * the minimum zoom level used when adding annotation
     */
    private int mininumZoomLevel = 4;

    /**
     * the offset that can be set for the annotation icon
     */
    private SKScreenPoint offset = new SKScreenPoint();

    /**
     * holds information about the annotation view (if an annotation view was set)
     */
    private SKAnnotationView annotationView;

    /**
     * Constructor SKAnnotation
     * 
     * @param uniqueID
     *            the unique id of the annotation
     */
    public SKAnnotation(int uniqueID) {
        // Only the id is set here. Location defaults to (0, 0), type to 0 (none of the
        // SK_ANNOTATION_TYPE constants), minimum zoom to 4, and the view to null.
        super();
        this.uniqueID = uniqueID;
    }

    /**
     * Function used to get the coordinates of the annotation
     *
     * @return the coordinates of the annotation
     */
    public SKCoordinate getLocation() {
        // The stored instance is returned, not a copy, so changing it changes this annotation's
        // location.
        return location;
    }

    /**
     * Function used to set the coordinates of the annotation
     *
     * @param location
     *            the coordinates to set
     */
    public void setLocation(SKCoordinate location) {
        // Null is accepted and stored; toString then prints "null" for the location.
        this.location = location;
    }

    /**
     * Function used to get the unique identifier of the annotation
     *
     * @return the unique identifier of the annotation
     */
    public int getUniqueID() {
        return uniqueID;
    }

    /**
     * Function used to set the unique identifier of the annotation
     *
     * @param uniqueID
     *            the unique identifier to set
     */
    public void setUniqueID(int uniqueID) {
        this.uniqueID = uniqueID;
    }

    /**
     * Function used to get the annotation type
     *
     * @return the annotation type
     */
    public int getAnnotationType() {
        return annotationType;
    }

    /**
     * Function used to set the annotation type
     *
     * @param annotationType
     *            the annotation type to set
     */
    public void setAnnotationType(int annotationType) {
        this.annotationType = annotationType;
    }

    /**
     * Function used to get the minimum zoom level used when adding annotation
     *
     * @return the minimum zoom level used when adding annotation
     */
    public int getMininumZoomLevel() {
        return mininumZoomLevel;
    }

    /**
     * Function used to set the minimum zoom level used when adding annotation
     *
     * @param mininumZoomLevel
     *            the minimum zoom level to set
     */
    public void setMininumZoomLevel(int mininumZoomLevel) {
        this.mininumZoomLevel = mininumZoomLevel;
    }

    /**
     * Function used to get the offset of the annotation icon
     *
     * @return the offset of the annotation icon
     */
    public SKScreenPoint getOffset() {
        // The stored instance is returned, so changes made through it change this annotation's
        // offset.
        return offset;
    }

    /**
     * Function used to set the offset of the annotation icon
     *
     * @param offset
     *            the offset to set
     */
    public void setOffset(SKScreenPoint offset) {
        this.offset = offset;
    }

    /**
     * Function used to get the information about the annotation view (if an annotation view was set)
     *
     * @return the information about the annotation view
     */
    public SKAnnotationView getAnnotationView() {
        return annotationView;
    }

    /**
     * Function used to set the annotation view
     *
     * @param annotationView
     *            the annotationView to set
     */
    public void setAnnotationView(SKAnnotationView annotationView) {
        // Null is accepted; the getter then returns null, meaning no annotation view is set.
        this.annotationView = annotationView;
    }

    /**
     * Function used to obtain a textual representation of the object
     * 
     * @return the textual representation of the object
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("SKAnnotation [uniqueID=");
        builder.append(uniqueID);
        builder.append(", location=");
        builder.append(location);
        builder.append(", annotationType=");
        builder.append(annotationType);
        builder.append(", mininumZoomLevel=");
        builder.append(mininumZoomLevel);
        builder.append(", offset=");
        builder.append(offset);
        builder.append(", annotationView=");
        builder.append(annotationView);
        builder.append("]");
        return builder.toString();
    }

}
