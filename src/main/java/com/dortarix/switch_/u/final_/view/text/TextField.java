/*
 * Text display with a finished check and two ways of setting text.
 */
package com.dortarix.switch_.u.final_.view.text;

public interface TextField {
    boolean isFinished();

    void setLabel(String text, boolean flag);

    void setText(String text);
}
