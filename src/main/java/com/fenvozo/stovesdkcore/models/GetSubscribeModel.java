/*
 * BaseResult with no extra fields; only its name differs.
 */
package com.fenvozo.stovesdkcore.models;

public class GetSubscribeModel extends BaseResult {
}
