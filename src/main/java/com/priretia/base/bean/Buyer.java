/*
 * Carries only the inherited code and declares no fields of its own.
 */
package com.priretia.base.bean;

public class Buyer extends BaseBean {

}
