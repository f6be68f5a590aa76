/*
 * Adds nothing to BaseResult; only the class name printed by toString differs.
 */
package com.fenvozo.stovesdkcore.models;

public class CancelSubscribeModel extends BaseResult {
}
