/*
 * Stand-in for the sign-in library's reply (see RequestTask): which request it answers, and its body.
 */
package com.selmetra.cookie_manager_jar;

public class RequestResult {
  public int type;
  public String data;
}
