/*
 * Plain holder of map view state: settings, visible region, annotations, accuracy-circle flag,
 * shapes keyed by integer, and bearing.
 */
package com.zentatec.ngx.map;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class SKMapViewCacheState {
  //collections caching
  SKMapSettings mapSettings;
  SKCoordinateRegion mapVisibleRegion;
  /**
   * ClearCustomObjectsRunnable replaces this list with its snapshot of the custom objects before
   * deleting them from the renderer.
   */
  Collection<Object> annotations = new CopyOnWriteArrayList<Object>();
  boolean accuracyCircleShown;
  Map<Integer, Object> shapes = new HashMap<Integer, Object>();
  float bearing;
  
  @Override
  public String toString() {
    return "SKMapViewCacheState [mapSettings=" + mapSettings
            + ", mapVisibleRegion=" + mapVisibleRegion + ", annotations="
            + annotations + ", accuracyCircleShown=" + accuracyCircleShown + ", shapes=" + shapes + ", bearing="
            + bearing +"]";
  }
}
