package com.zentatec.ngx.tracks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Describes a tracks element in the tracks tree have the metadata information (id, render id, name, element type, extensions, render
 * attributes) for the tracks elements needed for rendering
 * <p>
 * <br>
 */
public class SKTrackElement {
    static {
        // Loads the native library that backs all tree traversal and geometry methods in this
        // class.
        System.loadLibrary("ngnative");
    }

    /**
     * The element ID
     */
    private int id;

    /**
     * The ID of the tracks file to which this element belongs to
     */
    private int fileId;

    /**
     * The element name
     */
    private String name;

    /**
     * The extensions of this element
     */
    private String extensions;

    /**
     * Used for internal rendering.
     */
    private float[] renderAttributes;

    /**
     * Render id used for internal processing.
     */
    private long renderId = -1;

    /**
     * internal type
     */
    private int typeOrdinal;

    /**
     * Constructor initializing a track element
     *
     * @param id               the element id
     * @param fileId           the file id
     * @param name             the element name
     * @param extensions       the element extensions
     * @param typeOrdinal      the element type ordinal
     * @param renderAttributes the element render attributes
     */
    private SKTrackElement(int id, int fileId, String name, String extensions, int typeOrdinal,
            float[] renderAttributes) {

        // Used from native code, which passes the type as a raw ordinal of SKTrackElementType.
        this.id = id;
        this.fileId = fileId;
        this.name = name;
        this.typeOrdinal = typeOrdinal;
        this.extensions = extensions;
        // The array is stored as passed, not copied, unlike setRenderAttributes.
        this.renderAttributes = renderAttributes;
    }

    /**
     * Constructor initializing a track element
     *
     * @param id               the element id
     * @param fileId           the file id
     * @param name             the element name
     * @param extensions       the element extensions
     * @param type             the element type
     * @param renderAttributes the element render attributes
     */
    public SKTrackElement(int id, int fileId, String name, String extensions,
            SKTrackElementType type, float[] renderAttributes) {

        this.id = id;
        this.fileId = fileId;
        this.name = name;
        // The type is stored as its ordinal, so reordering the SKTrackElementType constants
        // changes what stored ordinals mean.
        typeOrdinal = type.ordinal();
        this.extensions = extensions;
        this.renderAttributes = renderAttributes;
    }

    /**
     * Empty constructor
     */
    public SKTrackElement() {
    }

    /**
     * Gets the element ID
     *
     * @return the element ID
     */
    public int getId() {

        return id;
    }

    /**
     * Sets the element ID
     *
     * @param id the element ID
     */
    public void setId(int id) {

        this.id = id;
    }

    /**
     * Gets the element render ID
     *
     * @return the element render ID
     */
    public long getRenderId() {

        return renderId;
    }

    /**
     * Sets the element render ID
     *
     * @param renderId the element render ID
     */
    public void setRenderId(long renderId) {

        this.renderId = renderId;
    }

    /**
     * Gets the file ID
     *
     * @return the ID of the file to which this element belongs to
     */
    public int getFileId() {

        return fileId;
    }

    /**
     * Sets the file ID
     *
     * @param fileId the ID of the file to which this element belongs to
     */
    public void setFileId(int fileId) {

        this.fileId = fileId;
    }

    /**
     * Gets the element name
     *
     * @return the element name
     */
    public String getName() {

        return name;
    }

    /**
     * Sets the element name
     *
     * @param name the element name
     */
    public void setName(String name) {

        this.name = name;
    }

    /**
     * Gets the element type(trackpoint or collection)
     *
     * @return the element type
     */
    public SKTrackElementType getType() {
        // An ordinal outside the enum range, for example from native code, throws
        // ArrayIndexOutOfBoundsException. An element built with the empty constructor reports
        // TRACK_POINT, because the default ordinal is 0.
        return SKTrackElementType.values()[typeOrdinal];
    }

    /**
     * Sets the element type
     *
     * @param type the element type
     */
    public void setType(SKTrackElementType type) {

        typeOrdinal = type.ordinal();
    }

    /**
     * Gets the internal int track element type
     *
     * @return the internal track element int type
     */
    private int getIType() {

        // Private and not called from Java code here; it appears to be reached through JNI only.
        return typeOrdinal;
    }

    /**
     * Gets the element extensions
     *
     * @return the element extensions
     */
    public String getExtensions() {

        return extensions;
    }

    /**
     * Sets the element extensions
     *
     * @param extensions the element extensions
     */
    public void setExtensions(String extensions) {

        this.extensions = extensions;
    }

    /**
     * Gets the render attributes used for internal rendering.
     *
     * @return the render attributes
     */
    public float[] getRenderAttributes() {

        // Returns the internal array, so changes made by the caller affect this element.
        return renderAttributes;
    }

    /**
     * Sets a copy of the render attributes used for internal rendering; null is ignored.
     *
     * @param renderAttributes the render attributes
     */
    public void setRenderAttributes(float[] renderAttributes) {

        // A null argument leaves the current attributes untouched, so this setter cannot clear
        // them.
        if (renderAttributes != null) {
            this.renderAttributes = Arrays.copyOf(renderAttributes, renderAttributes.length);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("SKTrackElement [id=");
        builder.append(id);
        builder.append(", fileId=");
        builder.append(fileId);
        builder.append(", renderId=");
        builder.append(renderId);
        builder.append(", name=");
        builder.append(name);
        builder.append(", iType=");
        builder.append(typeOrdinal);
        builder.append(", extensions=");
        builder.append(extensions);
        builder.append(", renderAttributes=");
        builder.append(Arrays.toString(renderAttributes));
        builder.append("]");
        return builder.toString();
    }

    /**
     * Gets the children of this TrackElement
     *
     * @return the list of children TrackElements
     */

    public List<SKTrackElement> getChildElements() {

        // A fresh list is built on each call. Children come from native code as first-child then
        // next-sibling, which keeps the document order.
        List<SKTrackElement> children = new ArrayList<SKTrackElement>();

        // A null first child means a leaf, and the result is an empty list.
        SKTrackElement child = getfirstchildelement(this);
        if (child != null) {
            children.add(child);
            while ((child = getnextsiblingelement(child)) != null) {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * Gets all the descendants of this TrackElement
     *
     * @return the list of all descendant TrackElements
     */
    public List<SKTrackElement> getAllDescendants() {

        // Pre-order by level per subtree: all direct children come first, then each child's
        // descendants in turn. Recursion depth equals tree depth, and every level calls native
        // code again.
        List<SKTrackElement> children = new ArrayList<SKTrackElement>();

        List<SKTrackElement> directChildren = this.getChildElements();
        children.addAll(directChildren);
        for (SKTrackElement child : directChildren) {
            children.addAll(child.getAllDescendants());
        }
        return children;
    }

    /**
     * Gets the direct children elements of a certain GPX element type
     *
     * @param elementType the GPX type to search for
     * @return the list of children elements
     */

    public List<SKTrackElement> getChildrenElementsWithType(SKGPXElementType elementType) {

        // Same sibling walk as getChildElements, filtering on the native GPX type id.
        List<SKTrackElement> elements = new ArrayList<SKTrackElement>();
        SKTrackElement trackElement = getfirstchildelement(this);
        if (trackElement != null) {
            // The native type id is compared with the ordinal of SKGPXElementType, so that enum's
            // constant order must match the native numbering.
            if (elementType.ordinal() == getgpxtypefromtrackelementmetadata(trackElement)) {
                elements.add(trackElement);
            }
            while ((trackElement = getnextsiblingelement(trackElement)) != null) {
                if (elementType.ordinal() == getgpxtypefromtrackelementmetadata(trackElement)) {
                    elements.add(trackElement);
                }
            }
        }
        return elements;
    }

    /**
     * Get all the SKTracksPoint on the current track element
     *
     * @return the list of SKTracksPoint
     */

    public List<SKTracksPoint> getPointsOnTrackElement() {

        return getgeometryfortrackelement(this);
    }

    /**
     * Gets all the trackelements loaded in memory
     *
     * @return the list of loaded SKTrackElement
     */
    public static List<SKTrackElement> getAllLoadedElements() {

        return getallelementmetas();
    }

    /**
     * Gets the SKGPXElementType of the current trackelement
     *
     * @return the SKGPXElementType
     */
    public SKGPXElementType getGPXElementType() {

        // An id outside SKGPXElementType's range throws ArrayIndexOutOfBoundsException.
        return SKGPXElementType.values()[getgpxtypefromtrackelementmetadata(this)];
    }

    /**
     * Deletes the track element
     *
     * @param trackElement the SKTrackElement that needs removal
     * @return true if succesful, false otherwise
     */
    private native boolean removetrackelement(SKTrackElement trackElement);

    /**
     * Adds a new collection element as the last child
     *
     * @param parentElement    the SKTrackElement that should be the parent of the new element
     * @param collectionName   the name of the new collection element
     * @param ignoreExceptions <code>true</code> if the exception should be ignored <code>false</code> otherwise
     * @return the new element
     */
    private native SKTrackElement addcollection(SKTrackElement parentElement,
            String collectionName, boolean ignoreExceptions);


    /**
     * Adds a new collection element after the specified element
     *
     * @param parentElement    the SKTrackElement that should be the parent of the new element
     * @param elementBefore    the SKTrackElement that should be before the new element
     * @param collectionName   the name of the new collection element
     * @param ignoreExceptions <code>true</code> if the exception should be ignored <code>false</code> otherwise
     * @return the new element
     */
    private native SKTrackElement addcollectionafterelement(SKTrackElement parentElement,
            SKTrackElement elementBefore, String collectionName, boolean ignoreExceptions);


    /**
     * Adds a new collection element before the specified element
     *
     * @param parentElement    the SKTrackElement that should be the parent of the new element
     * @param elementAfter     the SKTrackElement that should be after the new element
     * @param collectionName   the name of the new collection element
     * @param ignoreExceptions <code>true</code> if the exception should be ignored <code>false</code> otherwise
     * @return the new element
     */
    private native SKTrackElement addcollectionbeforeelement(SKTrackElement parentElement,
            SKTrackElement elementAfter, String collectionName, boolean ignoreExceptions);


    /**
     * Adds a new point element as the last child
     *
     * @param parentElement the SKTrackElement that should be the parent of the new element
     * @param pointName     the name of the new point element
     * @param point         tracks point of the newly added trackpoint
     * @return the new element
     */
    private native SKTrackElement addpointtocollection(SKTrackElement parentElement,
            String pointName, SKTracksPoint point);

    /**
     * Adds a new point element after the specified element
     *
     * @param parentElement the SKTrackElement that should be the parent of the new element
     * @param elementBefore the SKTrackElement that should be before the new element
     * @param pointName     the name of the new point element
     * @param point         tracks point of the newly added trackpoint
     * @return the new element
     */
    private native SKTrackElement addpointtocollectionafterelement(SKTrackElement parentElement,
            SKTrackElement elementBefore, String pointName, SKTracksPoint point);


    /**
     * Adds a new point element before the specified element
     *
     * @param parentElement the SKTrackElement that should be the parent of the new element
     * @param elementAfter  the SKTrackElement that should be after the new element
     * @param pointName     the name of the new point element
     * @param point         tracks point of the newly added trackpoint
     * @return the new element
     */
    private native SKTrackElement addpointtocollectionbeforeelement(SKTrackElement parentElement,
            SKTrackElement elementAfter, String pointName, SKTracksPoint point);


    /**
     * Gets the first child element of this element
     *
     * @param trackElement the SKTrackElement whose first child should be returned
     * @return the first child element or <code>null</code> if the track element has no children
     */
    private native SKTrackElement getfirstchildelement(SKTrackElement trackElement);

    /**
     * Get the next element having the same parent
     *
     * @param trackElement the SKTrackElement whose sibling should be returned
     * @return the sibling element or <code>null</code> if the element has no sibling
     */
    private native SKTrackElement getnextsiblingelement(SKTrackElement trackElement);

    /**
     * Gets the SKGPXElementType ordinal of the given element
     *
     * @param trackElement the SKTrackElement
     * @return the ordinal of the SKGPXElementType
     */
    private native int getgpxtypefromtrackelementmetadata(SKTrackElement trackElement);

    /**
     * Gets all the current loaded element metas
     *
     * @return the SKTrackElement list
     */
    private native static List<SKTrackElement> getallelementmetas();

    /**
     * Gets the geometry(tracks points) of the element
     *
     * @param trackElement the SKTrackElement
     * @return the list of tracks points
     */
    private native List<SKTracksPoint> getgeometryfortrackelement(SKTrackElement trackElement);

}
