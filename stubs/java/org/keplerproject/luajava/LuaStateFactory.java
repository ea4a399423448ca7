/*
 * Stand-in for LuaJava (org.keplerproject.luajava), a binding to the native Lua library that can't be
 * had here. The Lua states are those of the pure-Java interpreter LuaJ (org.luaj:luaj-jse).
 */
package org.keplerproject.luajava;

public final class LuaStateFactory {
  private LuaStateFactory() {
  }

  public static LuaState newLuaState() {
    return new LuaState();
  }
}
