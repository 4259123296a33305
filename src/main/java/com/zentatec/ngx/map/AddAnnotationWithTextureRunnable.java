/*
 * Adds an annotation that uses a renderer-side icon chosen by its annotation type rather than a
 * bitmap. The GPS location is projected to mercator coordinates and passed, with the animation
 * settings, to the renderer.
 */
package com.zentatec.ngx.map;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.util.SKLogging;

class AddAnnotationWithTextureRunnable implements Runnable {
  private SKMapSurfaceView surfaceView;
  private SKAnnotation annotation;
  private SKAnimationSettings animationSettings;
  
  AddAnnotationWithTextureRunnable(SKMapSurfaceView surfaceView, SKAnnotation annotation, SKAnimationSettings animationSettings) {
    this.surfaceView = surfaceView;
    this.annotation = annotation;
    this.animationSettings = animationSettings;
  }
  
  @Override
  public void run() {
    SKCoordinate currLocation = annotation.getLocation();
    if (currLocation != null) {
      double[] coords = surfaceView.renderer.gpstomercator(currLocation.getLongitude(), currLocation
              .getLatitude());
      // If the projection yields null, no icon is added, yet the annotation is still stored in
      // customObjects and a render is requested.
      if (coords != null) {
        surfaceView.renderer.addcustomiconext(annotation.getUniqueID(), coords[0], coords[1],
                annotation.getAnnotationType(), animationSettings.getAnimationType().getValue(),animationSettings.getAnimationEasingType().getValue(),animationSettings.getDuration());
      }
      surfaceView.customObjects.put(annotation.getUniqueID(), annotation);
      surfaceView.requestRender();
    }
	else {
		// Without a location nothing is sent or stored; only a warning is logged.
		SKLogging.writeLog("SKMapSurfaceView", "@addAnnotationWithTextureId - Please set provide a location for the annotation to be added ", SKLogging.LOG_WARNING);
	}
  }

}
