package com.tuya.smart.homepage.view.bean;

/**
 * Marker of the items the home page lists.
 */
public interface IHomeUIItem {
}
