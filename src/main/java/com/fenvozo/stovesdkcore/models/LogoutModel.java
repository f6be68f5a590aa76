/*
 * Adds nothing to BaseResult; only its class name differs.
 */
package com.fenvozo.stovesdkcore.models;

public class LogoutModel extends BaseResult {
}
