/*
 * Re-renders an annotation's Android view into a texture and replaces the texture of the renderer
 * POI that has the annotation's unique ID. As when adding, the view is measured on the calling
 * thread and the bitmap work is queued on the surface view. The queued work reuses ccpBitmapCache
 * entries keyed by the reuse identifier. Location, minimum zoom and animation are not sent again.
 */
package com.zentatec.ngx.map;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.zentatec.ngx.util.SKLogging;

class UpdateAnnotationFromViewRunnable implements Runnable {
  final SKMapSurfaceView surfaceView;
  final SKAnnotationView annotationView;
  final SKAnnotation annotation;
  
  UpdateAnnotationFromViewRunnable(SKMapSurfaceView surfaceView, SKAnnotationView annotationView, SKAnnotation annotation) {
    this.surfaceView = surfaceView;
    this.annotationView = annotationView;
    this.annotation = annotation;
  }
  
  @Override
  public void run() {
      final View content = annotationView.getView();
      if (content != null) {
    	
    	  // Unmeasured views get WRAP_CONTENT params (LinearLayout's here) and an UNSPECIFIED
    	  // measure so their preferred size is known.
    	  if (content.getMeasuredWidth() == 0 || content.getMeasuredHeight() == 0) {
          content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
          content.measure(0, 0);
    	  }
    	  
        final int width = content.getMeasuredWidth();
        final int height = content.getMeasuredHeight();

        //create a square power of two view down below (opengl)
        final int properSize = surfaceView.getPowerOfTwoAtLeast(width, height);
        surfaceView.queueEvent(new Runnable() {

          @Override
          public void run() {
            // properSize / 2 is integer division. With properSize 64 and offset (0, 8), the anchor
            // is (32, 40).
            int centerX = (int) (properSize / 2 + annotation.getOffset().getX());
            int centerY = (int) (properSize / 2 + annotation.getOffset().getY());

            Bitmap ccpBitmap = null;

            String viewBitmapKey = annotationView.getReuseIdentifierWithId();
            if (surfaceView.ccpBitmapCache.get(viewBitmapKey) == null) {
              SKLogging.writeLog("SKMapSurfaceView", "Bitmap DOESN'T EXIST " + properSize + " " + width + " " + height,
                      SKLogging.LOG_DEBUG);

              ccpBitmap = surfaceView.getCCPBitmapFromView(content);
              // String.valueOf turns a null key into the string "null", which the
              // get(viewBitmapKey) lookup above does not match, so such views are rendered again
              // on each update.
              surfaceView.ccpBitmapCache.put(String.valueOf(viewBitmapKey), ccpBitmap);
            }
            else {
              SKLogging.writeLog("SKMapSurfaceView", "Bitmap  EXISTS ", SKLogging.LOG_DEBUG);
              ccpBitmap = surfaceView.ccpBitmapCache.get(viewBitmapKey);
            }
          
            Bitmap textureBitmap = surfaceView.getBitmapWithShadow(ccpBitmap, properSize);
            
            // Only the texture, its square size and the anchor are sent, and the call's result is
            // not checked. customObjects is not touched.
            surfaceView.renderer.updatecustompoifromarray(annotation.getUniqueID(), surfaceView.getBytesFromBitmap(textureBitmap), properSize, properSize, centerX,
                        centerY);
            surfaceView.requestRender();
          }
        });
      }

  }
}
