/*
 * Adds no fields or methods; it only gives BaseBean's members a distinct type name.
 */
package com.priretia.base.bean;

public class SpecDetail extends BaseBean {

}
