/*
 * Rejects passwords shorter than 6 characters, with null counting as length 0, using a string
 * resource formatted with the minimum of 6; otherwise it returns null, which means valid.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ui.FieldValidator;

class GameListFragment$PasswordValidator implements FieldValidator {
  final GameListFragment fragment;

   GameListFragment$PasswordValidator(GameListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public String validate(String password) {
      return (password == null?0:password.length()) < 6?this.fragment.getString(2131297354, new Object[]{String.valueOf(6)}):null;
   }
}
