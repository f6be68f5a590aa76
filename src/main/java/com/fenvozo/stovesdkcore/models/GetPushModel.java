/*
 * Carries only the BaseResult fields; nothing else is added here.
 */
package com.fenvozo.stovesdkcore.models;

public class GetPushModel extends BaseResult {
}
