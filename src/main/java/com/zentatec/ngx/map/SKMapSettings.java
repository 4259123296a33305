package com.zentatec.ngx.map;

import com.zentatec.ngx.trail.SKTrailSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

/**
 * Settings for the map available on the map view.
 */
public final class SKMapSettings extends Observable {

  
    /**
     * Values from the SKDrawingOrderType determines which object is drawn first and which last.
     */
    public enum SKDrawingOrderType {
        /**
         * All Drawable Objects (railways, shapes, car, etc) is drawn above this enumeration.
         */
        DRAWABLE_OBJECTS,
        /**
         * Indicates which object should be drawn above this one (drawable objects, pois, placetexts...).
         */
        CUSTOM_POIS,
        /**
         * Counts the values.
         */
        TOTAL;
    }

    /**
     * The heading mode available in the map view.
     */
    public enum SKHeadingMode {
        /**
         * Map heading does not change depending on current position.
         */
        NONE(0),
        /**
         * Crude heading shown as rotating current position.
         */
        ROTATING_HEADING(1),
        /**
         * Rotates the map depending on position change.
         */
        HISTORIC_POSITIONS(2),
        /**
         * Rotates the map depending on compass change.
         */
        ROTATING_MAP(3),
        /**
         * Rotates the map during active navigation in the heading of the position.
         */
        ROUTE(4);

        /**
         * Wire code for this mode, matched by forInt; it is independent of the enum's declaration
         * order, so reordering constants does not change it.
         */
        private int value;

         SKHeadingMode(int value) {
            this.value = value;
        }

        /**
         * Returns the int value of the SKHeadingMode.
         * 
         * @return - the int value of the SKHeadingMode
         */
        public final int getValue() {
            return value;
        }

        /**
         * Gets a enum based on its int value.
         * 
         * @param valueForEnum
         *            - the int representation of the SKHeadingMode
         * @return - the correspondent SKHeadingMode
         * @throws java.lang.IllegalArgumentException
         *             - if there is no SKHeadingMode for the given int
         */
        public static SKHeadingMode forInt(int valueForEnum) {
            // Linear scan over the five constants; the first constant whose code equals the
            // argument is returned.
            for (SKHeadingMode enumVal : values()) {
                if (enumVal.value == valueForEnum) {
                    return enumVal;
                }
            }
            // Any code outside 0 to 4 ends here rather than returning null, so callers never
            // receive null from this method.
            throw new IllegalArgumentException("Invalid SKHeadingMode id : " + valueForEnum);
        }
    }

    /**
     * Displays the map in 2D or 3D mode where 3D represents the house objects.
     */
    public enum SKMapDisplayMode {
        /**
         * Map is displayed in 2D mode.
         */
        MODE_2D(0),
        /**
         * Map is displayed in 3D mode.
         */
        MODE_3D(1);

        /**
         * Wire code for this mode, matched by forInt rather than by ordinal.
         */
        private int value;

         SKMapDisplayMode(int value) {
            this.value = value;
        }

        /**
         * Returns the int value of the SKMapDisplayMode.
         * 
         * @return - the int value of the SKMapDisplayMode
         */
        public final int getValue() {
            return value;
        }

        /**
         * Gets a enum based on its int value.
         * 
         * @param valueForEnum
         *            - the int representation of the SKMapDisplayMode
         * @return - the correspondent SKMapDisplayMode
         * @throws java.lang.IllegalArgumentException
         *             - if there is no SKMapDisplayMode for the given int
         */
        public static SKMapDisplayMode forInt(int valueForEnum) {
            // Linear scan; only 0 and 1 map to a mode.
            for (SKMapDisplayMode enumVal : values()) {
                if (enumVal.value == valueForEnum) {
                    return enumVal;
                }
            }
            // Unknown codes throw instead of returning null.
            throw new IllegalArgumentException("Invalid SKMapDisplayMode id : " + valueForEnum);
        }
    }

    /** Show bicycle lanes. */
    private boolean showBicycleLanes = false;
    /** Show one way arrows. */
    private boolean oneWayArrows = true;
    /** Show houseNumbers. */
    private boolean houseNumbersShown = true;
    /** Show city pois. */
    private boolean cityPoisShown = true;
    /** Show generated pois. */
    private boolean generatedPoisShown = true;
    /** Show important pois. */
    private boolean importantPoisShown = true;
    /** Show Map Pois */
    private boolean mapPoiIconsShown = true;
    /** Show the compass. */
    private boolean compassShown = false;
    /** The compass position. */
    private SKScreenPoint compassPosition = new SKScreenPoint();
    /** Enable map rotation. */
    private boolean mapRotationEnabled = true;
    /** Enable map zooming. */
    private boolean mapZoomingEnabled = true;
    /** Enable map panning. */
    private boolean mapPanningEnabled = true;
    /** Enable zooming with anchor. */
    private boolean zoomWithAnchorEnabled = false;
    /** An array of float values marking the minimum/maximum zoom values. */
    private float[] zoomLimits;
    /** Inertial map panning. */
    private boolean inertiaPanningEnabled = true;
    /** Inertial map zooming. */
    private boolean inertiaZoomingEnabled = true;
    /** Inertial map rotation. */
    private boolean inertiaRotatingEnabled = true;
    /** Frame rate of the animation timer for the map. */
    private float frameRate;
    /** The map display mode. By default if is 2D mode. */
    private SKMapDisplayMode mapDisplayMode = SKMapDisplayMode.MODE_2D;
    /** Show/ hide terrain in the map. */
    private boolean terrainEnabled = false;
    /** Hide the terrain if the country has no elevation data. */
    private boolean terrainDisabledIfNoElevation = false;
    /** Show the current location on the map (represented by a pin). */
    private boolean currentPositionShown = true;
    /** Show the street name pop-ups. */
    boolean streetNamePopupsShown = true;
    /** The map heading mode. By default is none. */
    private SKHeadingMode headingMode = SKHeadingMode.NONE;
    /** Whether the map follows the positions. Default value is false. */
    private boolean followPositions;
    /** Parameters table for the 3D camera. */
    private SK3DCameraSettings cameraSettings = new SK3DCameraSettings();
    /** The order in which the object types are drawn. */
    private SKDrawingOrderType[] drawingOrder = { SKDrawingOrderType.DRAWABLE_OBJECTS,
            SKDrawingOrderType.CUSTOM_POIS };
    /** The minimum zoom for tapping to select objects on the visible map. The default is 5.0f. */
    private float minimumZoomForTapping = 5.0f;
    /** The map style which will override the global style. The default value is null. */
    SKMapViewStyle mapStyle;
    
    /**
     * Starts as null until a setter call provides a value, so readers must handle an absent value.
     */
    private SKMapInternationalizationSettings mapInternationalizationSettings;

    /** The type of orientation indicator which will be used on complex routes. */
    private SKMapSurfaceView.SKOrientationIndicatorType orientationIndicatorType;

    /** The settings for the trail. */
    private SKTrailSettings trailSettings = new SKTrailSettings();

    
    /**
     * Constructor marked protected to avoid direct instantiation of the class.
     */
    protected SKMapSettings() {
    }

    /**
     * @return the mapInternationalizationSettings
     */
    public final SKMapInternationalizationSettings getMapInternationalizationSettings() {
        // Returns the held reference itself, so callers that change its contents do not notify
        // observers.
        return mapInternationalizationSettings;
    }


    /**
     * @param mapInternationalizationSettings the mapInternationalizationSettings to set
     */
    public final void setMapInternationalizationSettings( SKMapInternationalizationSettings mapInternationalizationSettings ) {
        // Every setter follows this pattern: store the value, mark the observable changed, then
        // notify. Without setChanged, notifyObservers does nothing. The string tells observers
        // which property changed.
        this.mapInternationalizationSettings = mapInternationalizationSettings;
        setChanged();
        notifyObservers( "mapInternationalization" );
    }

    /**
     * Gets the map camera settings structure.
     *
     * @return the camera settings
     */
    public final SK3DCameraSettings getCameraSettings() {
        // Returns the live camera settings object, so editing its fields does not reach observers;
        // pass an object to setCameraSettings to notify them.
        return cameraSettings;
    }


    /**
     * Sets the camera settings.
     *
     * @param cameraSettings
     *      the new camera settings
     */
    public final void setCameraSettings( SK3DCameraSettings cameraSettings ) {
        // A null argument is stored as is, and toString then fails because it calls
        // cameraSettings.toString().
        this.cameraSettings = cameraSettings;
        setChanged();
        notifyObservers( "cameraSettings" );
    } 

    /**
     * Checks if is show bicycle lanes.
     * 
     * @return true, if is show bicycle lanes
     */
    public final boolean isShowBicycleLanes() {
        return showBicycleLanes;
    }

    /**
     * Setter for showBicycleLanes.
     * 
     * @param showBicycle
     *            the showBicycle to set
     */
    public final void setShowBicycleLanes(boolean showBicycle) {
        this.showBicycleLanes = showBicycle;
        setChanged();
        notifyObservers("showBicycleLanes");
    }
    
    /**
     * Checks if is one way arrows.
     * 
     * @return true, if is one way arrows
     */
    public final boolean isOneWayArrows() {
        return oneWayArrows;
    }

    /**
     * Setter for oneWayArrows.
     * 
     * @param oneWayArrows
     *            the oneWayArrows to set
     */
    public final void setOneWayArrows(boolean oneWayArrows) {
        this.oneWayArrows = oneWayArrows;
        setChanged();
        notifyObservers("oneWayArrows");
    }  

    /**
     * Checks if is show city pois.
     * 
     * @return true, if is show city pois
     */
    public final boolean isCityPoisShown() {
        return cityPoisShown;
    }

    /**
     * Setter for cityPoisShown.
     * 
     * @param cityPoisShown
     *            the cityPoisShown to set
     */
    public final void setCityPoisShown(boolean cityPoisShown) {
        this.cityPoisShown = cityPoisShown;
        setChanged();
        notifyObservers("cityPoisShown");
    }
 
    /**
     * Checks if is show generated pois.
     * 
     * @return true, if is show generated pois
     */
    public final boolean isGeneratedPoisShown() {
        return generatedPoisShown;
    }

    /**
     * Setter for generatedPoisShown.
     * 
     * @param generatedPoisShown
     *            the generatedPoisShown to set
     */
    public final void setGeneratedPoisShown(boolean generatedPoisShown) {
        this.generatedPoisShown = generatedPoisShown;
        setChanged();
        notifyObservers("generatedPoisShown");
    }
  
    /**
     * Checks if is show important pois.
     * 
     * @return true, if is show important pois
     */
    public final boolean isImportantPoisShown() {
        return importantPoisShown;
    }

    /**
     * Setter for importantPoisShown.
     * 
     * @param importantPoisShown
     *            the importantPoisShown to set
     */
    public final void setImportantPoisShown(boolean importantPoisShown) {
        this.importantPoisShown = importantPoisShown;
        setChanged();
        notifyObservers("importantPoisShown");
    }
   
    /**
     * Checks if is show house numbers.
     * 
     * @return true, if is show house numbers
     */
    public final boolean isHouseNumbersShown() {
        return houseNumbersShown;
    }

    /**
     * Setter for houseNumbersShown.
     * 
     * @param houseNumbersShown
     *            the houseNumbersShown to set
     */
    public final void setHouseNumbersShown(boolean houseNumbersShown) {
        this.houseNumbersShown = houseNumbersShown;
        setChanged();
        notifyObservers("houseNumbersShown");
    }
  
    /**
     * Checks if is show compass.
     * 
     * @return - true if the compass is shown, false otherwise
     */
    public final boolean isCompassShown() {
        return compassShown;
    }

    /**
     * Setter for compassShown.
     * 
     * @param compassShown
     *            - the compassShown to set
     */
    public final void setCompassShown(boolean compassShown) {
        this.compassShown = compassShown;
        setChanged();
        notifyObservers("compassShown");
    }

    /**
     * Gets the compass position.
     * 
     * @return - the compass position
     */
    public final SKScreenPoint getCompassPosition() {
        return compassPosition;
    }

    /**
     * Sets the compass position.
     * 
     * @param compassPosition
     *            - the compass position to set
     */
    public final void setCompassPosition(SKScreenPoint compassPosition) {
        // The reference is stored without copying, so later edits to the same point do not notify
        // observers.
        this.compassPosition = compassPosition;
        setChanged();
        notifyObservers("compassPosition");
    }

    /**
     * Checks if map rotation is enabled.
     * 
     * @return - true if map rotation is enabled, false otherwise
     */
    public final boolean isMapRotationEnabled() {
        return mapRotationEnabled;
    }

    /**
     * Setter for mapRotationEnabled.
     * 
     * @param mapRotationEnabled
     *            - the mapRotationEnabled to set
     */
    public final void setMapRotationEnabled(boolean mapRotationEnabled) {
        this.mapRotationEnabled = mapRotationEnabled;
        setChanged();
        notifyObservers("mapRotationEnabled");
    }

    /**
     * Checks if map zooming is enabled.
     * 
     * @return - true if map zooming is enabled, false otherwise
     */
    public final boolean isMapZoomingEnabled() {
        return mapZoomingEnabled;
    }

    /**
     * Setter for mapZoomingEnabled.
     * 
     * @param mapZoomingEnabled
     *            - the mapZoomingEnabled to set
     */
    public final void setMapZoomingEnabled(boolean mapZoomingEnabled) {
        this.mapZoomingEnabled = mapZoomingEnabled;
        setChanged();
        notifyObservers("mapZoomingEnabled");
    }

    /**
     * Checks if map panning is enabled.
     * 
     * @return - true if map panning is enabled, false otherwise
     */
    public final boolean isMapPanningEnabled() {
        return mapPanningEnabled;
    }

    /**
     * Setter for mapPanningEnabled.
     * 
     * @param mapPanningEnabled
     *            - the mapPanningEnabled to set
     */
    public final void setMapPanningEnabled(boolean mapPanningEnabled) {
        this.mapPanningEnabled = mapPanningEnabled;
        setChanged();
        notifyObservers("mapPanningEnabled");
    }

    /**
     * Checks if zoom with anchor is enabled.
     * 
     * @return - true if zoomWithAnchorEnabled is enabled, false otherwise
     */
    public final boolean isZoomWithAnchorEnabled() {
        return zoomWithAnchorEnabled;
    }

    /**
     * Setter for zoomWithAnchorEnabled.
     * 
     * @param zoomWithAnchorEnabled
     *            - the zoomWithAnchorEnabled to set
     */
    public final void setZoomWithAnchorEnabled(boolean zoomWithAnchorEnabled) {
        this.zoomWithAnchorEnabled = zoomWithAnchorEnabled;
        setChanged();
        notifyObservers("zoomWithAnchorEnabled");
    }
    

    /**
     * Setter for zoomLimits.
     * 
     * @param minZoom
     *            - the minimum zoom
     * @param maxZoom
     *            - the maximum zoom
     */
    public final void setZoomLimits(float minZoom, float maxZoom) {
        // Stored as a two-element array with the minimum at index 0 and the maximum at index 1,
        // kept in argument order; the pair is not checked or reordered.
        this.zoomLimits = new float[] { minZoom, maxZoom };
        setChanged();
        notifyObservers("zoomLimits");
    }
    
    /**
     * Gets the zoom limits.
     * @return array of float values marking the minimum and the maximum zoom values
     */
    public final float[] getZoomLimits(){
        // Returns null until setZoomLimits has been called at least once. Otherwise it returns the
        // stored array itself, so writing into it changes the limits without notifying observers.
        return zoomLimits;
    }

    /**
     * Checks if inertia panning is enabled.
     * 
     * @return - true if inertiaPanningEnabled is enabled, false otherwise
     */
    public final boolean isInertiaPanningEnabled() {
        return inertiaPanningEnabled;
    }

    /**
     * Setter for inertiaPanningEnabled.
     * 
     * @param inertiaPanningEnabled
     *            - the inertiaPanningEnabled to set
     */
    public final void setInertiaPanningEnabled(boolean inertiaPanningEnabled) {
        this.inertiaPanningEnabled = inertiaPanningEnabled;
        setChanged();
        notifyObservers("inertiaPanningEnabled");
    }

    /**
     * Checks if inertia zooming is enabled.
     * 
     * @return - true if inertiaZoomingEnabled is enabled, false otherwise
     */
    public final boolean isInertiaZoomingEnabled() {
        return inertiaZoomingEnabled;
    }

    /**
     * Setter for inertiaZoomingEnabled.
     * 
     * @param inertiaZoomingEnabled
     *            - the inertiaZoomingEnabled to set
     */
    public final void setInertiaZoomingEnabled(boolean inertiaZoomingEnabled) {
        this.inertiaZoomingEnabled = inertiaZoomingEnabled;
        setChanged();
        notifyObservers("inertiaZoomingEnabled");
    }

    /**
     * Checks if inertia rotating is enabled.
     * 
     * @return - true if inertiaRotatingEnabled is enabled, false otherwise
     */
    public final boolean isInertiaRotatingEnabled() {
        return inertiaRotatingEnabled;
    }

    /**
     * Setter for inertiaRotatingEnabled.
     * 
     * @param inertiaRotatingEnabled
     *            - the inertiaRotatingEnabled to set
     */
    public final void setInertiaRotatingEnabled(boolean inertiaRotatingEnabled) {
        this.inertiaRotatingEnabled = inertiaRotatingEnabled;
        setChanged();
        notifyObservers("inertiaRotatingEnabled");
    }

    /**
     * Gets the map display mode.
     * 
     * @return - the map display mode
     */
    public final SKMapDisplayMode getMapDisplayMode() {
        return mapDisplayMode;
    }

    /**
     * Setter for displayMode map.
     * 
     * @param mapDisplayMode
     *            - the map display mode to set
     */
    public final void setMapDisplayMode(SKMapDisplayMode mapDisplayMode) {
        this.mapDisplayMode = mapDisplayMode;
        setChanged();
        notifyObservers("mapDisplayMode");
    }

    /**
     * Checks if terrain mode is enabled.
     * 
     * @return - true is terrain mode is enabled, false otherwise
     */
    public final boolean isTerrainEnabled() {
        return terrainEnabled;
    }

    /**
     * Setter for terrainEnabled.
     * 
     * @param terrainEnabled
     *            - the terrainEnabled to set
     */
    public final void setTerrainEnabled(boolean terrainEnabled) {
        this.terrainEnabled = terrainEnabled;
        setChanged();
        // The key carries an "is" prefix, unlike most other keys; observers must match this exact
        // string.
        notifyObservers("isTerrainEnabled");
    }

    /**
     * Checks if is terrain disabled if no elevation.
     * 
     * @return true, if is terrain disabled if no elevation
     */
    public final boolean isTerrainDisabledIfNoElevation() {
        return terrainDisabledIfNoElevation;
    }

    /**
     * Setter for terrainDisabledIfNoElevation.
     * 
     * @param terrainDisabledIfNoElevation
     *            the terrainDisabledIfNoElevation to set
     */
    public final void setTerrainDisabledIfNoElevation(boolean terrainDisabledIfNoElevation) {
        this.terrainDisabledIfNoElevation = terrainDisabledIfNoElevation;
        setChanged();
        // Same "is" prefix as the terrain key above; observers compare against this exact string.
        notifyObservers("isTerrainDisabledIfNoElevation");
    }

    /**
     * Checks if current position is shown.
     * 
     * @return - true if the current position is shown, false otherwise
     */
    public final boolean isCurrentPositionShown() {
        return currentPositionShown;
    }

    /**
     * Setter for currentPositionShown.
     * 
     * @param currentPositionShown
     *            - the currentPositionShown to set
     */
    public final void setCurrentPositionShown(boolean currentPositionShown) {
        this.currentPositionShown = currentPositionShown;
        setChanged();
        notifyObservers("currentPositionShown");
    }
    
    /**
     * @param streetNamePopupsShown
     *            the streetNamePopupsShown to set
     */
    public final void setStreetNamePopupsShown(boolean streetNamePopupsShown) {
        // This flag has no getter here and is package-visible, so code in this package reads the
        // field directly.
        this.streetNamePopupsShown = streetNamePopupsShown;
        setChanged();
        notifyObservers("streetNamePopupsShown");
    }


    /**
     * Gets the heading mode.
     * 
     * @return - the heading mode
     */
    public final SKHeadingMode getHeadingMode() {
        return headingMode;
    }

    /**
     * Setter for headingMode.
     * 
     * @param headingMode
     *            - the headingMode to set
     */
    public final void setHeadingMode(SKHeadingMode headingMode) {
        this.headingMode = headingMode;
        setChanged();
        notifyObservers("headingMode");
    }

    /**
     * @return - true if the map will follow the location, false if not
     */
    public final boolean isFollowPositions() {
        return followPositions;
    }

    /**
     * Setter for followPositions.
     * 
     * @param followPositions
     *            - the followPositions to set
     */
    public final void setFollowPositions(boolean followPositions) {
        this.followPositions = followPositions;
        setChanged();
        notifyObservers("followPositions");
    }

    /**
     * Sets the drawing order.
     * 
     * @param drawingOrder
     *            the new drawing order
     */
    public final void setDrawingOrder(List<SKDrawingOrderType> drawingOrder) {
        // The list is copied into a new array, so later changes to the caller's list do not affect
        // the stored order. A null list throws a NullPointerException before any state changes.
        // Duplicates and an empty list are accepted as given.
        this.drawingOrder = new SKDrawingOrderType[drawingOrder.size()];
        for (int i = 0; i < drawingOrder.size(); i++) {
            this.drawingOrder[i] = drawingOrder.get(i);
        }
        setChanged();
        notifyObservers("drawingOrder");
    }

    /**
     * Gets the drawing order.
     * 
     * @return the drawing order
     */
    public final List<SKDrawingOrderType> getDrawingOrder() {
        // Builds a new list on each call, so changing the returned list does not alter the stored
        // order.
        List<SKDrawingOrderType> drawingOrderList = new ArrayList<SKDrawingOrderType>();
        for (int i = 0; i < drawingOrder.length; i++) {
            drawingOrderList.add(drawingOrder[i]);
        }
        return drawingOrderList;
    }

    /**
     * Gets the minimum zoom level from which the user will be able to call tap related methods.
     * 
     * @return the minimum zoom level
     */
    public final float getMinimumZoomForTapping() {
        return minimumZoomForTapping;
    }

    /**
     * Sets the minimum zoom level from which the user will be able to call tap related methods. The default value of
     * 5.0f is chosen in order to allow the user to tap only when the country is visible on the screen.
     * 
     * @param minimumZoomForTapping
     *            the minimum zoom factor
     */
    public final void setMinimumZoomForTapping(float minimumZoomForTapping) {
        // This setter alone does not call setChanged or notify, so observers learn of this value
        // only when they read it.
        this.minimumZoomForTapping = minimumZoomForTapping;
    }

    /**
     * Returns the map style for the map.
     * 
     * @return - the SKMapViewStyle
     */
    public final SKMapViewStyle getMapStyle() {
        return mapStyle;
    }

    /**
     * Sets the map style for the map. By setting this the style will override the current global one. To unset it, pass
     * in the SKMapSettings.setMapStyle(null) the map will fall back to the global style.
     * 
     * @param mapStyle
     *            - the {@link SKMapViewStyle} to set
     */
    public final void setMapStyle(SKMapViewStyle mapStyle) {
        // Passing null clears the per-map override, and the map then falls back to the global
        // style.
        this.mapStyle = mapStyle;
        setChanged();
        notifyObservers("mapStyle");
    }

    /**
     * Gets the type of orientation indicator which will be used on complex routes.
     *
     * @return - the type of orientation indicator which will be used on complex routes
     */
    public final SKMapSurfaceView.SKOrientationIndicatorType getOrientationIndicatorType() {
        return orientationIndicatorType;
    }

    /**
     * Sets the type of orientation indicator which will be used on complex routes. NOTE: If <code>null</code> is passed
     * the default indicator will be used.
     *
     * @param orientationIndicatorType
     *            - the type of orientation indicator which will be used on complex routes
     */
    public final void setOrientationIndicatorType(SKMapSurfaceView.SKOrientationIndicatorType orientationIndicatorType) {
        // Null becomes DEFAULT, so once this setter has been called the field never holds null.
        // Before any call, however, the field is still null.
        if (orientationIndicatorType == null) {
            this.orientationIndicatorType = SKMapSurfaceView.SKOrientationIndicatorType.DEFAULT;
        } else {
            this.orientationIndicatorType = orientationIndicatorType;
        }
        setChanged();
        notifyObservers("orientationIndicatorType");
    }

    /**
     * Checks if the map pois are shown or not on the map.
     *
     * @return true, if the map pois are shown, else false
     */
    public final boolean isMapPoiIconsShown() {
        return mapPoiIconsShown;
    }

    /**
     * Sets the map pois to be shown or not on the map.
     *
     * @param mapPoiIconsShown
     *            true in order to show the map pois, else false to hide them
     */
    public final void setMapPoiIconsShown(boolean mapPoiIconsShown) {
        this.mapPoiIconsShown = mapPoiIconsShown;
        setChanged();
        // The key is "mapPoiIcons", not the field name; observers must match this exact string.
        notifyObservers("mapPoiIcons");
    }

    /**
     * Gets the current frame rate.
     * 
     * @return the maximum frame rate
     */
    public final float getFrameRate() {
        return frameRate;
    }

    /**
     * Sets the frame rate and notifies the observers.
     * 
     * @param frameRate
     *            the frame rate computed
     */
    public final void setFrameRate(float frameRate) {
        // The value is not range-checked; it starts at 0 until this setter runs.
        this.frameRate = frameRate;
        setChanged();
        notifyObservers("frameRate");
    }

    /**
     * Gets the trail settings.
     * 
     * @return - the trail settings
     */
    public final SKTrailSettings getTrailSettings() {
        return trailSettings;
    }

    /**
     * Sets the trail settings.
     * 
     * @param trailSettings
     *            - the trail settings
     */
    public final void setTrailSettings(SKTrailSettings trailSettings) {
        // The reference is stored as given, and later edits to the same object do not notify
        // observers.
        this.trailSettings = trailSettings;
        setChanged();
        notifyObservers("trailSettings");
    }

    @Override
    public final String toString() {
        // This reports frameRate under the label maximumFrameRate. Arrays.toString prints "null"
        // while zoomLimits is unset, and cameraSettings must be non-null here.
        return "SKMapSettings [showBicycleLanes=" + showBicycleLanes + ", oneWayArrows=" + oneWayArrows
                + ", houseNumbersShown=" + houseNumbersShown + ", cityPoisShown="
                + cityPoisShown + ", generatedPoisShown=" + generatedPoisShown
                + ", importantPoisShown=" + importantPoisShown
                + ", mapPoiIconsShown=" + mapPoiIconsShown + ", compassShown=" + compassShown
                + ", compassPosition=" + compassPosition + ", mapRotationEnabled="
                + mapRotationEnabled + ", mapZoomingEnabled=" + mapZoomingEnabled
                + ", mapPanningEnabled=" + mapPanningEnabled + ", zoomWithAnchorEnabled="
                + zoomWithAnchorEnabled + ", inertiaPanningEnabled=" + inertiaPanningEnabled
                + ", inertiaZoomingEnabled=" + inertiaZoomingEnabled + ", inertiaRotatingEnabled="
                + inertiaRotatingEnabled + ", maximumFrameRate=" + frameRate
                + ", mapDisplayMode=" + mapDisplayMode + ", currentPositionShown="
                + currentPositionShown + ", streetNamePopupsShown=" + streetNamePopupsShown
                + ", headingMode=" + headingMode + ", mapInternationalization="
                + mapInternationalizationSettings + ", mapStyle=" + mapStyle
                + ", orientationIndicatorType=" + orientationIndicatorType + ", zoomLimits="
                + Arrays.toString(zoomLimits) + ", cameraSettings=" + cameraSettings.toString() + ", trailSettings=" +
                trailSettings + "]";
    }
}
