/*
 * An empty BaseResult subclass; only its class name differs.
 */
package com.fenvozo.stovesdkcore.models;

public class UnregisterModel extends BaseResult {
}
