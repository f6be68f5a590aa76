/*
 * An empty BaseResult subclass; toString reports its own simple name.
 */
package com.fenvozo.stovesdkcore.models;

public class CertifiedEmailResult extends BaseResult {
}
