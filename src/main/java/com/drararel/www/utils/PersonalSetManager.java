/*
 * Caches the personal-setting flag, read from shared preferences on the first getInstance call.
 * Each change is written back under the PERSONAL_SETTING key.
 */
package com.drararel.www.utils;

public class PersonalSetManager {
    public static PersonalSetManager instance;
    public boolean personalSetting = false;
    public boolean syncPending = false;

    private PersonalSetManager() {
        personalSetting = CommonUtil.spClient.getBoolean("PERSONAL_SETTING", false);
    }

    public static PersonalSetManager getInstance() {
        if (instance == null)
            instance = new PersonalSetManager();

        return instance;
    }

    /**
     * Updates the cached field first, then persists it, so both stay equal.
     */
    public void setPersonalSetting(boolean personalSetting) {
        this.personalSetting = personalSetting;
        CommonUtil.spClient.putBoolean("PERSONAL_SETTING", this.personalSetting);
    }
}
