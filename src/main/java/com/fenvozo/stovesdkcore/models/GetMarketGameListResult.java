/*
 * An empty subclass of BaseResult; toString prints this class name.
 */
package com.fenvozo.stovesdkcore.models;

public class GetMarketGameListResult extends BaseResult {
}
