/*
 * Stand-in for LuaJava's LuaObject (see LuaStateFactory): a LuaJ value that the program calls.
 */
package org.keplerproject.luajava;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;

public final class LuaObject {
  private final LuaValue value;

  LuaObject(LuaValue value) {
    this.value = value;
  }

  /** Calls the function with the arguments and returns its first nres results (strings, numbers, booleans or null). */
  public Object[] call(Object[] args, int nres) throws LuaException {
    if (!value.isfunction()) {
      throw new LuaException("not a function: " + value.typename());
    }
    LuaValue[] in = new LuaValue[args.length];
    for (int i = 0; i < args.length; i++) {
      in[i] = CoerceJavaToLua.coerce(args[i]);
    }
    Varargs out;
    try {
      out = value.invoke(LuaValue.varargsOf(in));
    } catch (LuaError e) {
      throw new LuaException(e.getMessage());
    }
    Object[] results = new Object[nres];
    for (int i = 0; i < nres; i++) {
      LuaValue v = out.arg(i + 1);
      results[i] = v.isnil() ? null : v.isboolean() ? (Object) v.toboolean()
          : v.type() == LuaValue.TNUMBER ? (Object) v.todouble() : v.tojstring();
    }
    return results;
  }
}
