/*
 * Accepts usernames of 1 to 39 characters, with null counting as 0. Names that are too long and
 * names that are empty each get their own string-resource error, and null is returned when the
 * name is valid.
 */
package com.meldelix.scramble.ui.gamelist;

import com.meldelix.scramble.ui.FieldValidator;

class GameListFragment$UsernameValidator implements FieldValidator {
   final GameListFragment fragment;

   GameListFragment$UsernameValidator(GameListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public String validate(String username) {
      int length = username == null?0:username.length();
      return length > 39?this.fragment.getString(2131296705):(length < 1?this.fragment.getString(2131297355):null);
   }
}
