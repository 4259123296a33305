package com.zentatec.ngx.tracks;

/**
 * Describes a tracks file in the tracks tree have the metadata information (id, path, file type, root element) for the tracks file in the
 * tracks tree
 * <p>
 * <br>
 */

public class SKTracksFile {
    static {
        // Loads the native library that backs loading, saving and restoring below.
        System.loadLibrary("ngnative");
    }

    /**
     * The ID which the file has, when loaded
     */
    private int id;

    /**
     * The file path
     */
    private String path;

    /**
     * The root track element of the file
     */
    private SKTrackElement rootTrackElement;

    /**
     * The internal int track type
     */
    private int trackTypeIndex;

    /**
     * Constructor initializing the tracks file
     *
     * @param id               the file id
     * @param path             the file path
     * @param trackTypeIndex   the track type ordinal
     * @param rootTrackElement the root track element
     */
    private SKTracksFile(int id, String path, int trackTypeIndex, SKTrackElement rootTrackElement) {

        // Used from native code, which passes the type as a raw SKTrackType ordinal.
        this.id = id;
        this.path = path;
        this.rootTrackElement = rootTrackElement;
        this.trackTypeIndex = trackTypeIndex;
    }

    /**
     * Constructor initializing the tracks file
     *
     * @param id               the file id
     * @param path             the file path
     * @param trackType        the tracks file type
     * @param rootTrackElement the root track element
     */
    public SKTracksFile(int id, String path, SKTrackType trackType,
            SKTrackElement rootTrackElement) {

        this.id = id;
        this.path = path;
        this.rootTrackElement = rootTrackElement;
        // Stored as an ordinal, so the SKTrackType constant order must stay in step with the
        // native side.
        trackTypeIndex = trackType.ordinal();
    }

    /**
     * Empty constructor
     */
    public SKTracksFile() {
    }

    /**
     * Gets the file id
     *
     * @return the file id
     */
    public int getId() {

        return id;
    }

    /**
     * Sets the file id
     *
     * @param id the file id
     */
    public void setId(int id) {

        this.id = id;
    }

    /**
     * Gets the file path
     *
     * @return the file path
     */
    public String getPath() {

        return path;
    }

    /**
     * Sets the file path
     *
     * @param path the file path
     */
    public void setPath(String path) {

        this.path = path;
    }

    /**
     * Gets the root track element of the file
     *
     * @return the root track element
     */
    public SKTrackElement getRootTrackElement() {

        return rootTrackElement;
    }

    /**
     * Sets the root track element of the file
     *
     * @param rootTrackElement the root track element
     */
    public void setRootTrackElement(SKTrackElement rootTrackElement) {

        this.rootTrackElement = rootTrackElement;
    }

    /**
     * Gets the tracks file type
     *
     * @return the tracks file type
     */
    public SKTrackType getTrackType() {
        // An out-of-range index throws ArrayIndexOutOfBoundsException. The empty constructor
        // leaves 0, which means GPX.
        return SKTrackType.values()[trackTypeIndex];
    }

    /**
     * Gets the internal int tracks file type
     *
     * @return the internal int tracks file type
     */
    public int getITrackType() {

        return trackTypeIndex;
    }

    /**
     * Sets the tracks file type
     *
     * @param trackType the tracks file type
     */
    public void setTrackType(SKTrackType trackType) {

        trackTypeIndex = trackType.ordinal();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {

        return "SKTracksFile [id=" + id + ", path=" + path + ", rootTrackElement="
                + rootTrackElement + ", iTrackType=" + trackTypeIndex
                + "]";
    }

    /**
     * Load a tracks file from a given path
     *
     * @param path the path from which to load the tracks file
     * @return tracks created from file
     */
    public static SKTracksFile loadAtPath(String path) {

        // The whole object, including the root element, is built by native code.
        return loadtracksfile(path);
    }

    /**
     * Save the tracks to the path of this file
     *
     * @return <code>true</code> if successful, <code>false</code> otherwise
     */
    public boolean save() {

        // Uses the current path field; if the path is null, what happens depends on native code.
        return savetracksfile(this, path);
    }

    /**
     * Save the tracks at the specified path
     *
     * @param savePath the new path for the tracks
     * @return <code>true</code> if successful, <code>false</code> otherwise
     */
    public boolean saveAtPath(String savePath) {

        // Saves to savePath without changing this object's path field.
        return savetracksfile(this, savePath);
    }

    /**
     * Restores this tracks file
     *
     * @return <code>true</code> if successful, <code>false</code> otherwise
     */
    public boolean restore() {

        return restoretracksfile(this);
    }

    /**
     * Saves the trackFile to a specified path
     *
     * @param trackFile the file to save
     * @param path      the path where the file should be saved
     * @return <code>true</code> if successful, <code>false</code> otherwise
     */
    private native boolean savetracksfile(SKTracksFile trackFile, String path);

    /**
     * Loads a tracks file from the specified path
     *
     * @param path The path from which the file should be loaded
     * @return a SKTracksFile object filled with the information from the file
     */
    private native static SKTracksFile loadtracksfile(String path);

    /**
     * Restores the given tracks file
     *
     * @param trackFile the file that needs to reset
     * @return <code>true</code> if successful, <code>false</code> otherwise
     */
    private native boolean restoretracksfile(SKTracksFile trackFile);
}
