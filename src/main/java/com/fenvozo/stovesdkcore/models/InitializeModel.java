/*
 * No fields beyond BaseResult; toString reports this class name.
 */
package com.fenvozo.stovesdkcore.models;

public class InitializeModel extends BaseResult {
}
