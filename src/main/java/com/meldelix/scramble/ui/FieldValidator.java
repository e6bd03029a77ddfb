package com.meldelix.scramble.ui;

/**
 * Checks the text of a dialog field. Returns the error to show, or null (or empty) when the text
 * is valid.
 */
public interface FieldValidator
{
  String validate(String text);
}
