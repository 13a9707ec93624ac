package com.dortarix.switch_.display;

/**
  * Displays message boxes: a plain message with one callback,
  * or a confirmation with one callback for each answer.
  */
public abstract class MessageBox {
    /**
     * task is the box title, as showAlert passes its title here.
     */
    public abstract void showMessage(String task, String msg, Runnable onClose, boolean modal);
    public abstract void showConfirm(String task, String msg, Runnable onYes, Runnable onNo, boolean modal);
    /**
     * Displays an alert message box.
     *
     * @param title The title of the alert
     * @param message The message to display
     * @param onOk The runnable to execute when OK is clicked
     */
    public final void showAlert(String title, String message, Runnable onOk) {
        // Alerts are always shown non-modal.
        showMessage(title, message, onOk, false);
    }
    /**
    * Alert level constants.
    */
    public static final class Level {
        /**
         * The class is final and holds only constants, so the constructor is not meant to be
         * called from outside.
         */
        protected Level() {
        }
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;
        public static final int FOUR = 4;
        public static final int FIVE = 5;
        /**
         * Holds the five levels in ascending order, from 1 to 5.
         */
        private static final int[] VALUES = new int[] {ONE, TWO, THREE, FOUR, FIVE};
    }
}
