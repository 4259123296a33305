/*
 * Switches the renderer to another map style file, passing the style detail level and display
 * density as their int values.
 */
package com.zentatec.ngx.map;

import com.zentatec.ngx.util.SKLogging;

class SwitchStyleRunnable implements Runnable {
  private SKMapSurfaceView view;
  private String resourceFolderPath;
  private String styleFileName;
  private SKMapViewStyle.SKMapStyleDetail styleDetail;
  private SKMapViewStyle.SKDisplayDensity displayPixelDensity;
  
  SwitchStyleRunnable (SKMapSurfaceView view, String resourceFolderPath, String styleFileName, SKMapViewStyle.SKMapStyleDetail styleDetail, SKMapViewStyle.SKDisplayDensity displayPixelDensity) {
    this.view = view;
    this.resourceFolderPath = resourceFolderPath;
    this.styleFileName = styleFileName;
    this.styleDetail = styleDetail;
    this.displayPixelDensity = displayPixelDensity;
  }
  
  @Override
  public void run() {
    // The file path is the folder and file name joined with no separator, so resourceFolderPath
    // must end with one. For example, "styles/" + "day.json" gives "styles/day.json".
    view.renderer.switchstyle(resourceFolderPath, resourceFolderPath + styleFileName, styleDetail.getValue(), displayPixelDensity.getValue());
    SKLogging.writeLog("SKMapSurfaceView", "SWITCH STYLE " + resourceFolderPath + styleFileName, SKLogging.LOG_DEBUG);
  }
}
