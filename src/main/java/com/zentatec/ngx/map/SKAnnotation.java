package com.zentatec.ngx.map;

import android.graphics.Bitmap;
import android.view.View;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.util.SKLogging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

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
     * the texture rendered from the annotation view, set once the annotation was added from its view
     */
    private RenderInfo renderInfo;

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
     * Renders the annotation view into a texture file and returns where it is and its size. A view that
     * was already rendered, and is still the same view, keeps its texture.
     *
     * @return the render info, or null when there is no view or its texture cannot be written
     */
    RenderInfo extractRenderInfoMetadata() {
        final View view = annotationView != null ? annotationView.getView() : null;
        if (view == null) {
            return null;
        }
        if (renderInfo != null && renderInfo.annotationViewHashCode == view.hashCode() && new File(renderInfo.textureId).exists()) {
            return renderInfo;
        }
        final Bitmap viewBitmap = SKMapSurfaceView.getCCPBitmapFromView(view);
        final int size = SKMapSurfaceView.getPowerOfTwoAtLeast(viewBitmap.getWidth(), viewBitmap.getHeight());
        final File textureFile = new File(view.getContext().getCacheDir(), "annotation_" + uniqueID + ".png");
        try (OutputStream stream = new FileOutputStream(textureFile)) {
            SKMapSurfaceView.getBitmapWithShadow(viewBitmap, size).compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            SKLogging.writeLog("SKAnnotation", "Could not write the annotation texture " + textureFile, SKLogging.LOG_ERROR);
            return null;
        }
        return new RenderInfo(textureFile.getAbsolutePath(), viewBitmap.getWidth(), viewBitmap.getHeight(), view.hashCode());
    }

    /**
     * Keeps the render info of the texture the map shows for this annotation
     *
     * @param renderInfo the render info
     */
    void updateRenderInfo(RenderInfo renderInfo) {
        this.renderInfo = renderInfo;
    }

    /**
     * Function used to get the insets of the annotation content inside its texture: the padding of the
     * annotation view, or none without a view
     *
     * @return the edge insets, in pixels
     */
    public EdgeInsets getEdgeInsets() {
        final View view = annotationView != null ? annotationView.getView() : null;
        if (view == null) {
            return new EdgeInsets(0, 0, 0, 0);
        }
        return new EdgeInsets(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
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

    /**
     * The texture rendered from an annotation view: the texture file, the size of the view in pixels and
     * the hash code of the view it was rendered from
     */
    static final class RenderInfo {

        final String textureId;

        final int annotationWidth;

        final int annotationHeight;

        final int annotationViewHashCode;

        RenderInfo(String textureId, int annotationWidth, int annotationHeight, int annotationViewHashCode) {
            this.textureId = textureId;
            this.annotationWidth = annotationWidth;
            this.annotationHeight = annotationHeight;
            this.annotationViewHashCode = annotationViewHashCode;
        }
    }

    /**
     * Insets of the annotation content, in pixels
     */
    public static final class EdgeInsets {

        private final int left;

        private final int top;

        private final int right;

        private final int bottom;

        EdgeInsets(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }
    }

}
