/*
 * Stand-in for LuaJava's LuaState (see LuaStateFactory): one LuaJ global environment. Only the members
 * the program calls.
 */
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.jse.JsePlatform;

public final class LuaState {
  private Globals globals = new Globals();

  LuaState() {
    LoadState.install(globals);
    LuaC.install(globals);
  }

  /** Opens the standard libraries (base, string, table, math, io, os, ...). */
  public void openLibs() {
    globals = JsePlatform.standardGlobals();
  }

  /** Runs a chunk; 0 when it ran, 1 when it could not be loaded or failed. */
  public int LdoString(String chunk) {
    if (chunk == null) {
      return 1;
    }
    try {
      globals.load(chunk).call();
      return 0;
    } catch (LuaError e) {
      return 1;
    }
  }

  public LuaObject getLuaObject(String name) {
    return new LuaObject(globals.get(name));
  }

  /** Releases the state; LuaJ's globals are left to the garbage collector. */
  public void close() {
    globals = null;
  }
}
