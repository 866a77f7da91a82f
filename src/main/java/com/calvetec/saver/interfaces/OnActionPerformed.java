/*
 * Callback through which an implementer is told the int position of an action that was performed.
 */
package com.calvetec.saver.interfaces;

public interface OnActionPerformed {


    void onActionPerformed(int position);
}
