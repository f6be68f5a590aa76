/*
 * BaseResult with nothing added; the class name alone distinguishes it.
 */
package com.fenvozo.stovesdkcore.models;

public class GameAccessTokenModel extends BaseResult {
}
