package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;

/**
 * Listener notified with the result of an elevation request for a coordinate.
 * 
 */
public interface SKElevationListener {

	/**
	 * Retrieves the elevation specific to the coordinate.
	 * 
	 * @param skCoordinate
	 * 			the coordinate for which is retrieved the elevation
	 * @param elevation
	 * 			the elevation 
	 */
	abstract void onRetrievedElevation(SKCoordinate skCoordinate, float elevation);

	/**
	 * Failed to retrieve the elevation specific to the coordinate.
	 * 
	 * @param skCoordinate
	 * 			the coordinate for which the elevation was requested
	 */
	abstract void onFailedToRetrieveElevation(SKCoordinate skCoordinate);
}
