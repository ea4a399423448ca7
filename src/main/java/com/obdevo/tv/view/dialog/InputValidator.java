package com.obdevo.tv.view.dialog;

/**
 * Checks the text entered in a TextInputDialog; true accepts it.
 */
public interface InputValidator {
    boolean validate(String value);
}
