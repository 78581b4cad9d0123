/*
 * Declares an empty public class in the chat UI parse package.
 */
package com.pellania.forc2c.chatui.parse;

public class ParseManager   {
}
