// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a map's own point of
// interest. This stand-in draws none, so none is ever clicked.
package com.baidu.mapapi.map;

public class MapPoi {
}
