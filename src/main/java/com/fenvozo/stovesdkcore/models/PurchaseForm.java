/*
 * The forms a purchase can take; OrderInfoEntity starts at Unknown.
 */
package com.fenvozo.stovesdkcore.models;

public enum PurchaseForm {
	Unknown, Self, Gift, GiftNick
}
