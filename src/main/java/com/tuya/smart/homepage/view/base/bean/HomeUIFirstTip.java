package com.tuya.smart.homepage.view.base.bean;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

/**
 * first tip实体
 *
 */
public class HomeUIFirstTip implements IHomeUIItem {
}
