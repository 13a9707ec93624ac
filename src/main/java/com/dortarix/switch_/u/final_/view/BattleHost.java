/*
 * Battle text box and return-button operations, implemented by BattlePanel.
 */
package com.dortarix.switch_.u.final_.view;

public interface BattleHost {
    void setReturnVisible(boolean visible);

    void detach();

    boolean isCanExit();

    void showMessage(String message);
}
