/*
 * Getters whose names line up with SettingInfo's fields. For example, isLogging matches
 * STOVE_IS_LOGGING, getMarketGameId matches STOVE_MARKET_GAME_ID and getConfigInfo matches
 * CONFIG_INFO.
 */
package com.fenvozo.stovesdkcore.models.online;

import java.util.HashMap;

public interface OnlineSettingInterface {
    String getMarketGameId();

    String getLaunchingZone();

    int getScreenOrientation();

    HashMap<String, String> getConfigInfo();

    boolean isLogging();

    boolean isGamePush();

    boolean isNightPush();

    boolean isShowLogout();

    boolean isShowUnregister();

    boolean isShowWithDraw();

    String getGameId();

    String getPushExposueType();
}
