package com.example.cugxy.vegetationresearch2.base;

/**
 * @Description: 界面服务显示接口
 */
public interface BaseView {
}
