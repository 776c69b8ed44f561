// Stand-in for the AMap search SDK: not the vendor's code; only the members this app (and its route overlays) calls.
package com.amap.api.services.route;

/** One leg of a transit path; the stand-in's transit path has no separate legs. */
public class BusStep {
}
