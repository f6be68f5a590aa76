/*
 * Adds no fields to BaseResult; it differs only by class name.
 */
package com.fenvozo.stovesdkcore.models;

public class ConfigInfoModel extends BaseResult {
}
