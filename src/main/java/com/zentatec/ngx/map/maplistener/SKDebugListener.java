package com.zentatec.ngx.map.maplistener;

/**
 * Interface used to receive debug events from the map
 */
public interface SKDebugListener {
}
