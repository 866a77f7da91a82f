/*
 * Callback through which an implementer receives the selected sign, passed as a plain int.
 */
package com.calvetec.saver.interfaces;

public interface OnSignSelected {

    void onSignSelected(int sign);
}
