package com.zentatec.ngx.map.maplistener;

import com.zentatec.ngx.map.SKAnnotation;

/**
 * Interface used to receive taps on annotations
 */
public interface SKAnnotationListener {

    /**
     * Called when an annotation was tapped
     *
     * @param annotation the tapped annotation
     */
    void onAnnotationSelected(SKAnnotation annotation);

}
