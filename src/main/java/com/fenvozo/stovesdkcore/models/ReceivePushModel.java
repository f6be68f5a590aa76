/*
 * An empty BaseResult subclass, told apart only by its name.
 */
package com.fenvozo.stovesdkcore.models;

public class ReceivePushModel extends BaseResult {
}
