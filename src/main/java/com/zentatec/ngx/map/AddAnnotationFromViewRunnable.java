/*
 * Turns an Android view into a map annotation texture and hands it to the native renderer. run
 * measures the view on the calling thread, then queues the rendering work on the surface view. The
 * queued task fetches or builds the view bitmap through the shared ccpBitmapCache and pads it to a
 * square of properSize. It records the annotation in customObjects only when the renderer accepts
 * it.
 */
package com.zentatec.ngx.map;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.util.SKLogging;

class AddAnnotationFromViewRunnable implements Runnable {
  final SKMapSurfaceView surfaceView;
  final SKAnnotationView annotationView;
  final SKAnnotation annotation;
  final SKCoordinate location;
  final SKAnimationSettings animationSettings;
  
  AddAnnotationFromViewRunnable(SKMapSurfaceView surfaceView, SKAnnotationView annotationView, SKAnnotation annotation, SKCoordinate location, SKAnimationSettings animationSettings) {
    this.surfaceView = surfaceView;
    this.annotationView = annotationView;
    this.annotation = annotation;
    this.location = location;
    this.animationSettings = animationSettings;
  }
  
  @Override
  public void run() {
      final View content = annotationView.getView();
      if (content != null) {
    	
    	  // A view that has never been laid out reports 0 here. Giving it WRAP_CONTENT params and
    	  // measuring with spec 0 (UNSPECIFIED, size 0) lets it take its own preferred size. This
    	  // replaces any layout params the view already had.
    	  if (content.getMeasuredWidth() == 0 || content.getMeasuredHeight() == 0) {
          content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          content.measure(0, 0);
    	  }
    	  
        // Width and height are read before queueing, so the queued task only logs them and does
        // not measure again.
        final int width = content.getMeasuredWidth();
        final int height = content.getMeasuredHeight();

        //create a square power of two view down below (opengl)
        final int properSize = surfaceView.getPowerOfTwoAtLeast(width, height);
        surfaceView.queueEvent(new Runnable() {

          @Override
          public void run() {
            // The anchor is the texture centre moved by the annotation offset, and properSize / 2
            // is integer division done before the offset is added. For properSize 128 and offset
            // (10, -20), centerX = 64 + 10 = 74 and centerY = 64 - 20 = 44.
            int centerX = (int) (properSize / 2 + annotation.getOffset().getX());
            int centerY = (int) (properSize / 2 + annotation.getOffset().getY());
            SKLogging.writeLog("SKMapSurfaceView", "@addAnnotationFromView properSize=" + properSize + " centerX=" + centerX
                    + " centerY=" + centerY, SKLogging.LOG_DEBUG);

            Bitmap ccpBitmap = null;

            String viewBitmapKey = annotationView.getReuseIdentifierWithId();
            if (surfaceView.ccpBitmapCache.get(viewBitmapKey) == null) {
              SKLogging.writeLog("SKMapSurfaceView", "Bitmap DOESN'T EXIST " + properSize + " " + width + " " + height,
                      SKLogging.LOG_DEBUG);

              ccpBitmap = surfaceView.getCCPBitmapFromView(content);

              // With a null reuse identifier the bitmap is not cached, so the view is rendered
              // again on every add.
              if (viewBitmapKey != null) {
                surfaceView.ccpBitmapCache.put(viewBitmapKey, ccpBitmap);
              }

            }
            else {
              SKLogging.writeLog("SKMapSurfaceView", "Bitmap  EXISTS ", SKLogging.LOG_DEBUG);
              ccpBitmap = surfaceView.ccpBitmapCache.get(viewBitmapKey);
            }
            
            Bitmap textureBitmap = surfaceView.getBitmapWithShadow(ccpBitmap, properSize);
            
            // The same properSize is passed as both texture width and height, matching the square
            // padded bitmap. The annotation is recorded in customObjects only on a true result,
            // but a render is requested either way.
            if (surfaceView.renderer.addgpsuserpoifromarray(annotation.getUniqueID(), surfaceView.getBytesFromBitmap(textureBitmap), location.getLongitude(), location.getLatitude(), 5, properSize, properSize, centerX,
                    centerY, annotation.getMininumZoomLevel(), 0, animationSettings.getAnimationType().getValue(), animationSettings.getAnimationEasingType().getValue(), animationSettings.getDuration())) {
              surfaceView.customObjects.put(annotation.getUniqueID(), annotation);
            }
            surfaceView.requestRender();
          }
        });
      }

  }
}
