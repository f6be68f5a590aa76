/*
 * Adds no fields to BaseResult; only the class name differs.
 */
package com.fenvozo.stovesdkcore.models;

public class SetPushModel extends BaseResult {
}
