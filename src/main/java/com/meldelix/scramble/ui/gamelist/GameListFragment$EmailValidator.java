/*
 * Validates an email field: it returns null when EmailValidationUtil accepts the address and
 * otherwise returns error text from a string resource, so null means valid.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.EmailValidationUtil;
import com.meldelix.scramble.ui.FieldValidator;

class GameListFragment$EmailValidator implements FieldValidator {
   final GameListFragment fragment;

   GameListFragment$EmailValidator(GameListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public String validate(String email) {
      return EmailValidationUtil.isValidEmail(email)?null:this.fragment.getString(2131296708);
   }
}
