package com.dortarix.switch_.u.final_.bX.bM.instance;

/** Runnable task which refreshes the instance table. */
public final class RefreshTableTask implements Runnable {
  /** Instance window. */
  final InstanceWindow window;

  /**
   * Constructor.
   * 
   * @param window instance window
   */
  public RefreshTableTask(final InstanceWindow window) {
    this.window = window;
  }

  @Override
  public void run() {
    // Rebuilds rows from the effect registry using the table's current sort column and order.
    window.instanceTable.refreshRows();
  }

}
