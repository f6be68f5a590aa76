/*
 * No fields beyond BaseResult; it differs only by class name.
 */
package com.fenvozo.stovesdkcore.models;

public class ValidCharacterModel extends BaseResult {
}
