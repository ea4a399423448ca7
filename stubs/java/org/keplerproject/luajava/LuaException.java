/*
 * Stand-in for LuaJava's LuaException (see LuaStateFactory): a Lua call that failed.
 */
package org.keplerproject.luajava;

public class LuaException extends Exception {
  public LuaException(String message) {
    super(message);
  }
}
