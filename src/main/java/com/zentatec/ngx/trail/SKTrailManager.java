package com.zentatec.ngx.trail;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.map.SKBoundingBox;
import com.zentatec.ngx.util.SKLogging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Class used to set trail information to the map
 */
public class SKTrailManager {

	/**
	 * Published through double-checked locking; volatile keeps other threads from seeing a partly
	 * constructed instance.
	 */
	private static volatile SKTrailManager instance = null;

	static {
		// Every native method of this class needs this library loaded before its first call.
		System.loadLibrary("ngnative");
	}

    /**
     * This method will return a SKTrailManager instance used to add trail information on the map
     *
     * @return instance of SKTrailManager
     */
    public static SKTrailManager getInstance() {
		if (instance == null) {
			synchronized (SKTrailManager.class) {
				if (instance == null) {
					instance = new SKTrailManager();
				}
			}
		}
		return instance;
	}

    /**
     * This method will set an array of trail positions
     *
     * @param trailPositions
     */
    public void setTrailPoints(List<SKTrailPosition> trailPositions) {
		SKLogging.writeLog("SKTrailManager", "setTrailPoints ", SKLogging.LOG_DEBUG);
		// Longitudes and latitudes go in parallel arrays, so element i of each belongs to the same
		// position.
		double[] longArray = new double[trailPositions.size()];
		double[] latArray = new double[trailPositions.size()];
		List<Integer> indexes = new ArrayList<Integer>();
		int index = 0;
		for (SKTrailPosition trailPosition : trailPositions) {
			longArray[index] = trailPosition.getLongitude();
			latArray[index] = trailPosition.getLatitude();
			if (trailPosition.isPause()) {
				// Pause points are passed as their positions in the list, not as a separate list
				// of coordinates.
				indexes.add(index);
			}
			index++;
		}
		// An empty list sends three empty arrays; a null list throws before anything reaches
		// native code.
		settrailpoints(longArray, latArray, toIntArray(indexes));
	}
	
	private static int[] toIntArray(List<Integer> integers) {
		int[] ret = new int[integers.size()];
		Iterator<Integer> iterator = integers.iterator();
		for (int i = 0; i < ret.length; i++) {
			ret[i] = iterator.next().intValue();
		}
		return ret;
	}

    /**
     * This method will return the list of trail positions
     *
     * @return list of SKTrailPosition
     */
    public List<SKTrailPosition> getTrailPoints() {
		SKLogging.writeLog("SKTrailManager", " getTrailPoints ", SKLogging.LOG_DEBUG);
		// The list is a fixed-size view over the returned array: add and remove throw.
		return Arrays.asList(gettrailpoints());
	}

    /**
     * This method will add a pause point
     *
     * @return true if the operation succeeded, false if failed
     */
    public boolean setTrailPause() {
		SKLogging.writeLog("SKTrailManager", " setTrailPause ", SKLogging.LOG_DEBUG);
		return settrailpause();
	}

    /**
     * This method will return a bounding box which contains all given trail points
     *
     * @return SKBoundingBox
     */
    public SKBoundingBox getTrailBoundingBox() {
		SKLogging.writeLog("SKTrailManager", " @getTrailBoundingBox ", SKLogging.LOG_DEBUG);
		double[] bBox = gettrailboundingbox();
		// The native box holds two Mercator points, top-left then bottom-right, each as x then y.
		double[] bBoxTopLeft = mercatortogps(bBox[0], bBox[1]);
		double[] bBoxBottomRight = mercatortogps(bBox[2], bBox[3]);
		// The converted arrays hold longitude at index 0 and latitude at index 1, so they are
		// swapped into the coordinate constructor's latitude-first order.
		return new SKBoundingBox(new SKCoordinate(bBoxTopLeft[1], bBoxTopLeft[0]), new SKCoordinate(bBoxBottomRight[1],
				bBoxBottomRight[0]));
	}

    /**
     * Returns the trail logging status
     *
     * @return the status reported by the native trail logger
     */
    public boolean getShowTrailStatus() {
		// This reads the native log status; getshowtrailstatus is declared but not called here.
		return getlogtrailstatus();
	}

	private native boolean getshowtrailstatus();

	private native void settrailpoints(double[] longitudes, double[] latitudes, int[] indexes);

	private native SKTrailPosition[] gettrailpoints();

	private native boolean settrailpause();

	private native double[] gettrailboundingbox();
	
	private native boolean getlogtrailstatus();
	
	protected native double[] mercatortogps(double x, double y);
}
