/*
 * A BaseResult with nothing added; only its class name differs.
 */
package com.fenvozo.stovesdkcore.models;

public class ContextModel extends BaseResult {
}
