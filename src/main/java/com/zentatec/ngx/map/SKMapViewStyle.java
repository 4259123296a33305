/*
 * Holds the folder and name of a map style file, with an optional detail level and display
 * density, plus enums that convert those two options to and from numeric ids. The two-argument
 * constructor leaves both options null, and setters can change any field later.
 */
package com.zentatec.ngx.map;

/**
 * This class can be used to differentiate different mapviews by sizes (XHDPI,HDPI,MDPI etc) and styless (day, night,aerowave ...)
 */
public class SKMapViewStyle {

    /**
     * Density ids run from 0 to 5 in declaration order; forInt does a linear search and throws
     * IllegalArgumentException for any other id.
     */
    public enum SKDisplayDensity {
        REGULAR(0),
        LOW(1),
        MEDIUM(2),
        HIGH(3),
        HD(4),
        FULL_HD(5);

        private int value;

        private SKDisplayDensity(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public static SKDisplayDensity forInt(int value) {
            for (SKDisplayDensity val : values()) {
                if (val.getValue() == value) { return val; }
            }
            throw new IllegalArgumentException("Invalid SKDisplayDensity id : " + value);
        }
    }

    /**
     * Detail ids start at 1, with HIGH as 1 and LOW as 3, so forInt(0) throws
     * IllegalArgumentException.
     */
    public enum SKMapStyleDetail {
        HIGH(1),
        MEDIUM(2),
        LOW(3);

        private int value;

        private SKMapStyleDetail(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public static SKMapStyleDetail forInt(int value) {
            for (SKMapStyleDetail val : values()) {
                if (val.getValue() == value) { return val; }
            }
            throw new IllegalArgumentException("Invalid SKMapStyleDetail id : " + value);
        }
    }

    /**
     * Folder path and file name are kept apart; SKMapViewHolder builds its fallback style from the
     * resources path plus daystyle/ and the file daystyle.json.
     */
    private String resourceFolderPath;
    private String styleFileName;
    /**
     * Null means the option was not given; only the four-argument constructor or the setters fill
     * these fields.
     */
    private SKMapStyleDetail styleDetail = null;
    private SKDisplayDensity displayPixelDensity = null;

    /**
     * @param resourceFolderPath : path to resource folders
     * @param styleFileName      : style file name
     */
    public SKMapViewStyle(String resourceFolderPath, String styleFileName) {
        this.resourceFolderPath = resourceFolderPath;
        this.styleFileName = styleFileName;
    }

    /**
     * @param resourceFolderPath  : path to resource folders
     * @param styleFileName       : style file name
     * @param styleDetail         : style detail level
     * @param displayPixelDensity : resolution variant
     */
    public SKMapViewStyle(String resourceFolderPath, String styleFileName, SKMapStyleDetail styleDetail, SKDisplayDensity displayPixelDensity) {
        this.resourceFolderPath = resourceFolderPath;
        this.styleFileName = styleFileName;
        this.styleDetail = styleDetail;
        this.displayPixelDensity = displayPixelDensity;
    }

    public String getResourceFolderPath() {
        return resourceFolderPath;
    }

    public void setResourceFolderPath(String resourceFolderPath) {
        this.resourceFolderPath = resourceFolderPath;
    }

    public String getStyleFileName() {
        return styleFileName;
    }

    public void setStyleFileName(String styleFileName) {
        this.styleFileName = styleFileName;
    }

    public SKMapStyleDetail getStyleDetail() {
        return styleDetail;
    }

    public void setStyleDetail(SKMapStyleDetail styleDetail) {
        this.styleDetail = styleDetail;
    }

    public SKDisplayDensity getDisplayPixelDensity() {
        return displayPixelDensity;
    }

    public void setDisplayPixelDensity(SKDisplayDensity displayPixelDensity) {
        this.displayPixelDensity = displayPixelDensity;
    }

    @Override
    public String toString() {
        // Quotes the two strings and prints the enums by name; null fields print as null.
        return "SKMapViewStyle{" + "resourceFolderPath='" + resourceFolderPath + '\'' + ", styleFileName='" + styleFileName + '\'' + ", styleDetail="
                + styleDetail + ", displayPixelDensity=" + displayPixelDensity + '}';
    }
}
