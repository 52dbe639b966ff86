package com.dorridor.primaryzsd.app.course.entities;

/**
 * SatResult 的列表项
 */
public class SatItemBean {
}
