/*
 * A typed form of a two-level config document. The outer object holds two nested objects and a
 * string map, and each nested class holds flat values read through getters. The upper-case field
 * names are the document's keys exactly, so renaming a field breaks its match with the key. There
 * are no setters, and no constructor sets a value. A part the document lacks keeps its default:
 * null for the outer fields and the strings, false for the flags and 0 for the orientation.
 */
package com.fenvozo.stovesdkcore.models.online;

import java.util.HashMap;

/**
 * The CDN's config JSON: GAME_INFO, STOVE_INFO and the free-form CONFIG_INFO.
 */
public class SettingInfo {
    /**
     * Null when the document has no GAME_INFO, so check it before calling the nested getters.
     */
    private GameInfo GAME_INFO;
    private StoveInfo STOVE_INFO;
    /**
     * Keys and values are both Strings; turning a value into a number or flag is left to the
     * caller.
     */
    private HashMap<String, String> CONFIG_INFO;

    public GameInfo getGAME_INFO() {
        return GAME_INFO;
    }

    public StoveInfo getSTOVE_INFO() {
        return STOVE_INFO;
    }

    public HashMap<String, String> getCONFIG_INFO() {
        return CONFIG_INFO;
    }

    /**
     * Identity, screen, push policy and button display values of the game, each read through its
     * own getter.
     */
    public static class GameInfo {
        private String STOVE_GAME_ID;
        private String STOVE_MARKET_GAME_ID;
        private String STOVE_LAUNCHING_ZONE;
        private int STOVE_SCREEN_ORIENTATION;
        private boolean STOVE_POLICY_GAME_PUSH;
        private boolean STOVE_POLICY_NIGHT_PUSH;
        private boolean LOGOUT_BUTTON_DISPLAY_STATE;
        private boolean UNREGISTER_BUTTON_DISPLAY_STATE;
        private boolean WITHDRAW_BUTTON_DISPLAY_STATE;
        private String PUSH_EXPOSURE_TYPE;

        public String getSTOVE_GAME_ID() {
            return STOVE_GAME_ID;
        }

        public String getSTOVE_MARKET_GAME_ID() {
            return STOVE_MARKET_GAME_ID;
        }

        public String getSTOVE_LAUNCHING_ZONE() {
            return STOVE_LAUNCHING_ZONE;
        }

        public int getSTOVE_SCREEN_ORIENTATION() {
            return STOVE_SCREEN_ORIENTATION;
        }

        public boolean isSTOVE_POLICY_GAME_PUSH() {
            return STOVE_POLICY_GAME_PUSH;
        }

        public boolean isSTOVE_POLICY_NIGHT_PUSH() {
            return STOVE_POLICY_NIGHT_PUSH;
        }

        public boolean isLOGOUT_BUTTON_DISPLAY_STATE() {
            return LOGOUT_BUTTON_DISPLAY_STATE;
        }

        public boolean isUNREGISTER_BUTTON_DISPLAY_STATE() {
            return UNREGISTER_BUTTON_DISPLAY_STATE;
        }

        public boolean isWITHDRAW_BUTTON_DISPLAY_STATE() {
            return WITHDRAW_BUTTON_DISPLAY_STATE;
        }

        public String getPUSH_EXPOSURE_TYPE() {
            return PUSH_EXPOSURE_TYPE;
        }
    }

    /**
     * Holds only the logging flag, which reads false when its key is absent.
     */
    public static class StoveInfo {
        private boolean STOVE_IS_LOGGING;

        public boolean isSTOVE_IS_LOGGING() {
            return STOVE_IS_LOGGING;
        }
    }
}
