/*
 * BaseResult with nothing added; toString prints this class name.
 */
package com.fenvozo.stovesdkcore.models;

public class RegisterModel extends BaseResult {
}
