// Stand-in for AMap's BusRouteResult (AMap search is answered locally; bus routes are never requested).
package com.amap.api.services.route;

public class BusRouteResult {
}
