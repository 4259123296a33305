/*
 * Removes every custom POI and annotation held in customObjects from the renderer, after saving a
 * copy of them in cacheState.annotations. customObjects itself is left unchanged.
 */
package com.zentatec.ngx.map;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

class ClearCustomObjectsRunnable implements Runnable {
  private SKMapSurfaceView view;

  ClearCustomObjectsRunnable(SKMapSurfaceView view) {
    this.view = view;
  }
  
  @Override
  public void run() {
    Collection<Object> routeIdsToDelete = new CopyOnWriteArrayList<Object>(view.customObjects.values()); 
    view.cacheState.annotations = new CopyOnWriteArrayList<Object>(routeIdsToDelete); 
    // Entries of other types are skipped, and both handled types are deleted by unique ID through
    // the same renderer call.
    for (Object object : routeIdsToDelete) {
      if (object instanceof SKAnnotation) {
        view.renderer.deletecustompoi(((SKAnnotation) object).getUniqueID());
      }
      else if (object instanceof SKMapCustomPOI) {
        view.renderer.deletecustompoi(((SKMapCustomPOI) object).getUniqueID());
      }
    }
  }
}
