package com.util;

/**
 * Answer of AreaUtil: whether a point lies inside the service area.
 */
public interface IsPolygonContainsPointListener {

	void IsPolygonContainsPoint(boolean contains);
}
