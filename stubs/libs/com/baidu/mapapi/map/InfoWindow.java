// Part of the plain stand-in for the Baidu map SDK (a map engine and its tile service are not rebuilt; this
// only lets the project's code run). A view shown at a map position.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final View view;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this(view, position, yOffset, null);
    }

    public InfoWindow(View view, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    public LatLng getPosition() {
        return position;
    }
}
